/*
 * Checks that DecimalInputFilter(2) on an EditText refuses input that would break its number
 * rules.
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
public class DecimalInputFilterTest {

    @Test
    public void amountFieldKeepsTwoDecimalPlacesAndRefusesTheThird() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[] {new DecimalInputFilter(2)});
        amount.append("12.34");
        // This would make 12.345, three decimals, so the 5 is refused.
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // A minus sign is refused, and the whole appended text goes with it.
        amount.append("-1");
        assertEquals("", amount.getText().toString());
    }
}
