/*
 * Declares three no-argument callbacks named like NetworkDialog.ClickListenerInterface's.
 */
package cn.jzvd.custom;

public interface NetworkListener {

    public void doGoOn();
    public void do4G();
    public void doCancel();
}
