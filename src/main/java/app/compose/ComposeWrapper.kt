package app.compose

import androidx.compose.runtime.Composable
import app.content.ConditionalContent
import app.data.food.ViewFinder

public class ComposeWrapper(
    private val enabled: Boolean,
    private val content: Function<*>,
    private val kind: Int
) {
    @Composable
    public operator fun invoke() {
        // Kind 0 runs content as a plain callback effect; any other kind shows it as composable
        // content.
        when (kind) {
            0 -> ViewFinder.CallbackEffect(
                enabled, content as () -> Any?
            )
            else -> ConditionalContent.Show(
                enabled, content as @Composable () -> Unit
            )
        }
    }
}
