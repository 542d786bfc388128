/*
 * Checks RangeDecimalInputFilter(0, 100, 1) against its decimal places and its upper bound.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeDecimalInputFilterTest {

    @Test
    public void hoursFieldKeepsTheRangeAndOneDecimalPlace() {
        EditText hours = new EditText(RuntimeEnvironment.getApplication());
        hours.setFilters(new InputFilter[] {new RangeDecimalInputFilter(0, 100, 1)});
        hours.append("99.5");
        // 99.55 would have two decimals, so the 5 is refused.
        hours.append("5");
        assertEquals("99.5", hours.getText().toString());
        hours.setText("");
        hours.append("10");
        // 101 would be above 100, so the 1 is refused.
        hours.append("1");
        assertEquals("10", hours.getText().toString());
    }
}
