/*
 * Stand-in for MPAndroidChart's value formatter under its shrunk name d3.j, which no registry
 * here serves: a slice's label is its value as a whole number.
 */
package d3;

public class j {

    public String format(float value) {
        return String.valueOf(Math.round(value));
    }
}
