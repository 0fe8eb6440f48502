/*
 * Keeps a ScoreAccumulator per string id. addScore feeds these accumulators only while enabled is
 * set through setEnabled, and tracking starts disabled. An accumulator is created on the first
 * score for its id. scoreComparator orders Pair objects by their Float second value.
 */
package app.tabs;

import android.util.ArraySet;
import android.util.Pair;

import util.ContainerHelper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import stats.ScoreAccumulator;

public class ScoreTracker {
    public boolean enabled;
    public final Map entries = new HashMap();
    public final Set entryIds = new ArraySet();
    /**
     * Descending order: for seconds 0.2 and 0.9, compare returns 1, so the 0.9 pair sorts first.
     * Equal scores return 0.
     */
    public final Comparator scoreComparator = new Comparator() {
        public int compareScores(Pair pair, Pair pair2) {
            float f1 = (Float) pair.second;
            float f2 = (Float) pair2.second;

            if (f2 > f1) {
                return 1;
            }

            if (f1 > f2) {
                return -1;
            }

            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareScores((Pair) o1, (Pair) o2);
        }

    };

    public ScoreTracker() {
        enabled = false;
    }

    /**
     * Adds a value to the accumulator of the given id (creating it if needed).
     * Does nothing unless enabled.
     */
    public void addScore(String id, float value) {
        // While disabled, no accumulator is created, so ids first scored in that state are absent
        // from entries.
        if (!enabled) {
            return;
        }

        ScoreAccumulator accumulator = (ScoreAccumulator) entries.get(id);
        if (accumulator == null) {
            accumulator = new ScoreAccumulator();
            entries.put(id, accumulator);
        }

        accumulator.add(value);

        if (id.equals("__container")) {
            Iterator iterator = entryIds.iterator();
            if (iterator.hasNext()) {
                ContainerHelper.process(iterator.next());
                throw null;
            }
        }
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }
}
