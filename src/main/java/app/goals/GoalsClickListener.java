/*
 * Routes clicks from the goals screen to the fragment and its view model, with one listener class
 * serving many views through an integer action code fixed at construction. Code 0 and the default
 * case work through the view model: 0 publishes and saves a preset state, and any other unlisted
 * code launches a suspend task. Codes 1 to 13 call the fragment directly to go back, choose a goal
 * direction or choose a session count.
 */
package app.goals;

import app.coroutines.CoroutineLaunchKt;
import app.meal.section.MealSectionSuspendLambda;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.application.ui.goals.GoalsFragment;

public final class GoalsClickListener implements View.OnClickListener {
    // Selects which of the fragment's actions this listener runs.
    public final int action;
    public final GoalsFragment fragment;

    public GoalsClickListener(GoalsFragment goalsFragment, int i) {
        this.action = i;
        this.fragment = goalsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Applies a fixed default goal setup.
                GoalsViewModel viewModel = this.fragment.getViewModel();
                // The same 70 value is passed as both of the first two constructor arguments, with
                // 0 as the third.
                Float weight = Float.valueOf(70.0F);
                // The view model derives the targets before anything is published, so the UI state
                // and the saved goal hold the same computed object.
                GoalsUiState settings = viewModel.withComputedTargets(new GoalsUiState(weight, weight, Float.valueOf(0.0F),
                        Integer.valueOf(4), GoalChange.MAINTAIN, 5, 0, 960, null, null));
                viewModel.getUiState().setValue(settings);
                viewModel.saveGoal(settings);
                break;
            }
            case 1:
                this.fragment.getParentFragmentManager().popBackStack();
                break;
            case 2:
                // Codes 2 and 5 both choose gain, 3 and 6 choose loss, and 4 and 7 choose
                // maintain.
                GoalsFragment.setGoal(this.fragment, GoalChange.GAIN);
                break;
            case 3:
                GoalsFragment.setGoal(this.fragment, GoalChange.LOSS);
                break;
            case 4:
                GoalsFragment.setGoal(this.fragment, GoalChange.MAINTAIN);
                break;
            case 5:
                GoalsFragment.setGoal(this.fragment, GoalChange.GAIN);
                break;
            case 6:
                GoalsFragment.setGoal(this.fragment, GoalChange.LOSS);
                break;
            case 7:
                GoalsFragment.setGoal(this.fragment, GoalChange.MAINTAIN);
                break;
            case 8:
                // Codes 8 to 13 map in two runs to counts 3, 4 and 5, so code 11, for example,
                // gives 3.
                GoalsFragment.setSessionCount(this.fragment, 3);
                break;
            case 9:
                GoalsFragment.setSessionCount(this.fragment, 4);
                break;
            case 10:
                GoalsFragment.setSessionCount(this.fragment, 5);
                break;
            case 11:
                GoalsFragment.setSessionCount(this.fragment, 3);
                break;
            case 12:
                GoalsFragment.setSessionCount(this.fragment, 4);
                break;
            case 13:
                GoalsFragment.setSessionCount(this.fragment, 5);
                break;
            // Any code outside 0 to 13, including a negative one, lands here. The task runs on the
            // view model's scope, so it is cancelled with the view model rather than with the
            // view.
            default: {
                GoalsFragment goalsFragment = this.fragment;
                GoalsViewModel viewModel = goalsFragment.getViewModel();
                GoalSaveAction fragmentAction = new GoalSaveAction(1, goalsFragment);
                GoalFieldUpdater fragmentCallback = new GoalFieldUpdater(4, goalsFragment);
                CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null,
                        new MealSectionSuspendLambda(viewModel, fragmentAction, fragmentCallback, null, 2), 3);
                break;
            }
        }
    }
}
