/*
 * Exposes praise enablement, visibility, praise count and host status.
 */
package app.live.praise;

public interface PraiseState {

    boolean isPraiseEnabled();

    boolean isVisible();

    long getPraiseCount();

    boolean isHost();
}
