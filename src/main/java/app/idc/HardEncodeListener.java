/*
 * Callback reporting the new on/off value of the hard-encode setting.
 */
package app.idc;

public interface HardEncodeListener {

    void onHardEncodeChanged(boolean hard);
}
