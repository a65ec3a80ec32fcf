/*
 * Holds two untyped slots, state and target, whose contents depend on the kind the constructor
 * sets; the methods cast the slots to the types they need. Kind 0 is the daily plan DAO over the
 * database, kind 2 holds parallel int and float arrays, kind 3 adds spans to text, kind 4 gathers
 * request managers across a fragment tree, kind 6 keeps a keyed map of flagged entries plus a list
 * of keys, and kind 7 changes toString. Calling a method on an instance whose slots hold other
 * types fails with ClassCastException.
 */
package app.data.food;

import Z.A_2;
import Z.y_2;
import Z.z_2;
import androidx.collection.w_2;
import androidx.collection.x_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import com.application.data.database.AppDatabase_Impl;
import app.entity.DailyPlanEntity;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.Util;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import androidx.cardview.widget.CardView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import m0.F_2;
import org.xmlpull.v1.XmlPullParserException;
import s0.b0_2;
import s0.l0_2;

public final class TaggedHolder implements Z.q_2, RequestManagerTreeNode {
    /**
     * Set once at construction; only toString reads it, so every other method depends on the
     * caller using an instance of the matching kind.
     */
    public final int kind;
    public Object state;
    public Object target;

    /**
     * target gets the object and state stays null; parseConstraintSet needs a SparseArray here.
     */
    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 4: target holds the request manager retriever, and state holds the root fragment
     * manager that getDescendants walks.
     */
    public TaggedHolder(com.bumptech.glide.manager.g_2 requestManagerRetriever, FragmentManager fragmentManager) {
        this.kind = 4;
        this.target = requestManagerRetriever;
        this.state = fragmentManager;
    }

    /**
     * Kind 0: state holds the database that all three queries run on.
     */
    public TaggedHolder(AppDatabase_Impl appDatabase_Impl) {
        this.kind = 0;
        this.state = appDatabase_Impl;
        this.target = new EntityInserter(0);
    }

    /**
     * Kind 0, the daily plan DAO: writes one day's plan, replacing the plan of the same date.
     */
    public final Object insert(DailyPlanEntity entity, Continuation<? super Unit> continuation) {
        return ViewFinder.runQuery(continuation, new QueryLambda(0, this, entity), (RoomDatabase) this.state, false, true);
    }

    public final Object deleteForDates(List<String> dates, Continuation<? super Unit> continuation) {
        // Adds one placeholder per date, so three dates give DELETE FROM daily_plans WHERE date IN
        // (?,?,?); the list is copied, so later changes by the caller do not alter what is bound.
        StringBuilder sql = new StringBuilder("DELETE FROM daily_plans WHERE date IN (");
        StringUtil.appendPlaceholders(sql, dates.size());
        sql.append(")");
        return ViewFinder.runQuery(continuation, new QueryLambda(4, sql.toString(), new ArrayList(dates)), (RoomDatabase) this.state, false, true);
    }

    /**
     * The plan of the date, or null while there is none; emits again after each change.
     */
    public final Flow<DailyPlanEntity> observeByDate(String date) {
        return ViewFinder.createFlow((RoomDatabase) this.state, new String[]{"daily_plans"}, new DeleteLambda(date, 1));
    }

    public final Flow<DailyPlanEntity> observeSummaryFor(String date) {
        return observeByDate(date);
    }

    /**
     * Walks the fragment tree depth first and adds each child's descendants before the child's own
     * manager; the set drops duplicates, and fragments with no manager are skipped.
     */
    public void addManagers(FragmentManager fragmentManager, HashSet hashSet) {
        List fragments = fragmentManager.getFragments();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            Fragment childFragment = (Fragment) fragments.get(i);
            addManagers(childFragment.getChildFragmentManager(), hashSet);
            com.bumptech.glide.manager.g_2 requestManagerRetriever = (com.bumptech.glide.manager.g_2) this.target;
            Lifecycle lifecycle = childFragment.getLifecycle();
            // Reads the retriever's lifecycle map only on the main thread; the assertion throws
            // anywhere else.
            Util.assertMainThread();
            RequestManager requestManager = (RequestManager) requestManagerRetriever.a.get(lifecycle);
            if (requestManager != null) {
                hashSet.add(requestManager);
            }
        }
    }

    /* Reads the constraint set of an element with an id attribute and stores it under that id. */
    public void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        B.n_2 constraintSet = new B.n_2();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            // Only the first attribute named id is handled. The method returns after storing the
            // set, and an element with no id attribute stores nothing.
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier;
                // For a value that contains a slash, the part after the first slash is looked up
                // as an id resource in the app package; getIdentifier gives 0, not -1, for an
                // unknown name.
                if (attributeValue.contains("/")) {
                    String entryName = attributeValue.substring(attributeValue.indexOf('/') + 1);
                    identifier = context.getResources().getIdentifier(entryName, "id", context.getPackageName());
                } else {
                    identifier = -1;
                }
                // Without a slash, the text after the first character is parsed as the number. A
                // one-character value only logs and keeps -1, and non-numeric text throws
                // NumberFormatException.
                if (identifier == -1) {
                    if (attributeValue.length() > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                try {
                    B.i constraint = null;
                    // Reads events from the parser's current position until the end of the
                    // document or the closing constraint set tag.
                    parsing:
                    for (int eventType = xmlResourceParser.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                        if (eventType == XmlResourceParser.START_DOCUMENT) {
                            xmlResourceParser.getName();
                        } else if (eventType == XmlResourceParser.START_TAG) {
                            // Start tags are matched case-sensitively. Constraint, Guideline,
                            // Barrier and ConstraintOverride open a new constraint, and only the
                            // override passes true. Layout, Motion, PropertySet and Transform fill
                            // the d, c, b and e parts of the open constraint, and the custom tags
                            // fill its f part; each throws with the line number when no constraint
                            // is open.
                            switch (xmlResourceParser.getName()) {
                                case "Layout":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.d.a(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Motion":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.c.a(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "ConstraintOverride":
                                    constraint = B.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), true);
                                    break;
                                case "PropertySet":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.b.a(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Transform":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.e.a(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Guideline":
                                    constraint = B.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    constraint.d.a = true;
                                    break;
                                case "Barrier":
                                    constraint = B.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    constraint.d.h0 = 1;
                                    break;
                                case "Constraint":
                                    constraint = B.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    break;
                                case "CustomMethod":
                                case "CustomAttribute":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    B.b_2.a(context, xmlResourceParser, constraint.f);
                                    break;
                                default:
                                    break;
                            }
                        } else if (eventType == XmlResourceParser.END_TAG) {
                            // End tags are compared in lower case, unlike start tags.
                            String endTag = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                            if ("constraintset".equals(endTag)) {
                                break parsing;
                            }
                            // Closing one of these stores the open constraint in the set's c map
                            // under its a field, then clears it for the next one.
                            if ("guideline".equals(endTag) || "constraint".equals(endTag) || "constraintoverride".equals(endTag)) {
                                constraintSet.c.put(constraint.a, constraint);
                                constraint = null;
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    // Errors are only logged, so the set read so far is still stored below,
                    // replacing any set already held under the same id.
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                } catch (IOException e) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                }
                ((SparseArray) this.target).put(identifier, constraintSet);
                return;
            }
        }
    }

    @Override // Z.q_2
    public boolean a(CharSequence charSequence, int i, int i2, y_2 textSpanInfo) {
        // When bit 4 of the info's c field is set, no span is added.
        if ((textSpanInfo.c & 4) > 0) {
            return true;
        }
        // Text that is not already Spannable is copied into a SpannableString. The span covers i
        // to i2 with flag 33, SPAN_EXCLUSIVE_EXCLUSIVE, and the getClass call throws if target is
        // null.
        if (((A_2) this.state) == null) {
            this.state = new A_2(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((H1.e_2) this.target).getClass();
        ((A_2) this.state).setSpan(new z_2(textSpanInfo), i, i2, 33);
        return true;
    }

    /**
     * Creates the entry for a new key, then stores the value in its c field and sets flag 8
     * without touching any other flags.
     */
    public void addPost(b0_2 mapKey, F_2 pendingValue) {
        androidx.collection.b0_2 intKeyMap = (androidx.collection.b0_2) this.state;
        l0_2 mapEntryState = (l0_2) intKeyMap.get(mapKey);
        if (mapEntryState == null) {
            mapEntryState = l0_2.a();
            intKeyMap.put(mapKey, mapEntryState);
        }
        mapEntryState.c = pendingValue;
        mapEntryState.a |= 8;
    }

    /**
     * Returns null when the key is absent or the entry has none of the bits of i; otherwise it
     * clears those bits and returns b for 4 or c for 8. For example, an entry with flags 12 asked
     * for 4 keeps 8, returns b and stays; asked for 8 it drops to 0, returns c and is removed.
     */
    public F_2 consumeFlag(b0_2 mapKey, int i) {
        l0_2 mapEntryState;
        androidx.collection.b0_2 intKeyMap = (androidx.collection.b0_2) this.state;
        int indexOfKey = intKeyMap.indexOfKey(mapKey);
        if (indexOfKey >= 0 && (mapEntryState = (l0_2) intKeyMap.valueAt(indexOfKey)) != null && (mapEntryState.a & i) != 0) {
            int i2 = mapEntryState.a & (~i);
            mapEntryState.a = i2;
            F_2 pendingValue;
            if (i == 4) {
                pendingValue = mapEntryState.b;
            } else {
                if (i != 8) {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                pendingValue = mapEntryState.c;
            }
            // The entry leaves the map once neither bit 4 nor bit 8 remains, whatever other bits
            // are set: flags 9 consumed for 8 remove it. Its fields are reset before it is passed
            // to l0_2.d.a.
            if ((i2 & 12) == 0) {
                intKeyMap.removeAt(indexOfKey);
                mapEntryState.a = 0;
                mapEntryState.b = null;
                mapEntryState.c = null;
                l0_2.d.a(mapEntryState);
            }
            return pendingValue;
        }
        return null;
    }

    /**
     * -2 has every bit set except bit 1, so only that flag is cleared; a missing key does nothing.
     */
    public void clearFlag(b0_2 mapKey) {
        l0_2 mapEntryState = (l0_2) ((androidx.collection.b0_2) this.state).get(mapKey);
        if (mapEntryState == null) {
            return;
        }
        mapEntryState.a &= -2;
    }

    @Override // Z.q_2
    public Object b() {
        return (A_2) this.state;
    }

    @Override // com.bumptech.glide.manager.RequestManagerTreeNode
    public Set getDescendants() {
        HashSet hashSet = new HashSet();
        addManagers((FragmentManager) this.state, hashSet);
        return hashSet;
    }

    /**
     * Marks the last list slot holding this exact key, compared by reference, with the empty
     * marker and sets the list's b field. It then removes the key's map entry, resets it and
     * passes it to l0_2.d.a. A key found in neither changes nothing.
     */
    public void removeItem(b0_2 mapKey) {
        w_2 objectList = (w_2) this.target;
        int size = objectList.g() - 1;
        while (true) {
            if (size < 0) {
                break;
            }
            if (mapKey != objectList.h(size)) {
                size--;
            } else {
                Object obj = objectList.d[size];
                Object emptyMarker = x_2.a;
                if (obj != emptyMarker) {
                    objectList.d[size] = emptyMarker;
                    objectList.b = true;
                }
                break;
            }
        }
        l0_2 mapEntryState = (l0_2) ((androidx.collection.b0_2) this.state).remove(mapKey);
        if (mapEntryState != null) {
            mapEntryState.a = 0;
            mapEntryState.b = null;
            mapEntryState.c = null;
            l0_2.d.a(mapEntryState);
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 7:
                String str = "[ ";
                if (((w.f_2) this.state) != null) {
                    int i = 0;
                    while (i < 9) {
                        StringBuilder builder = new StringBuilder(str);
                        builder.append(((w.f_2) this.state).i[i]);
                        builder.append(" ");
                        str = builder.toString();
                        i++;
                    }
                }
                return str + "] " + ((w.f_2) this.state);
            default:
                return super.toString();
        }
    }

    /**
     * Only kind 6 gets an empty map in state and an empty list in target; every other kind leaves
     * both null.
     */
    public TaggedHolder(int i) {
        this.kind = i;
        switch (i) {
            case 6:
                this.state = new androidx.collection.b0_2(0);
                this.target = new w_2(null);
                return;
            default:
                return;
        }
    }

    public TaggedHolder(A_2 spannableHolder, H1.e_2 textSpanCallback) {
        this.kind = 3;
        this.state = spannableHolder;
        this.target = textSpanCallback;
    }

    /**
     * Kind 2 from two lists: the int list sets the length and fills state, and the float list
     * fills target at the same indexes. A shorter float list or a null element throws.
     */
    public TaggedHolder(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 2;
        int size = arrayList.size();
        this.state = new int[size];
        this.target = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.state)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.target)[i] = ((Float) arrayList2.get(i)).floatValue();
        }
    }

    public TaggedHolder(int i, int i2) {
        this.kind = 2;
        this.state = new int[]{i, i2};
        this.target = new float[]{0.0f, 1.0f};
    }

    /**
     * Spreads the three ints evenly over 0, 0.5 and 1, as the two-int form pairs its ints with 0
     * and 1.
     */
    public TaggedHolder(int i, int i2, int i3) {
        this.kind = 2;
        this.state = new int[]{i, i2, i3};
        this.target = new float[]{0.0f, 0.5f, 1.0f};
    }
}
