/*
 * Fans the room's red packet callbacks out to three listeners held in public fields.
 * onHongbaoComingNotify, onHongbaoGrabHongbao and onGrabListUpdate go to eventListener,
 * onHongbaoGrabbedNotify goes to listener, and onHongbaoQuerySelfGrabList goes to
 * selfGrabListener. A callback whose listener is null is simply dropped. Each setter replaces the
 * one listener of its kind, so only the last screen to register hears it, and setting null stops
 * the forwarding. Callers may also assign the public fields directly.
 */
package app.hongbao;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

/**
 * The room's red packets for the live screens: the room's callbacks go to the red packet panel
 * (its event listener), to the screen that shows who grabbed (its listener), and to the page of
 * the user's own grabs.
 */
public class HongbaoController implements IHongbaoCallBack {

    public HongbaoListener listener;
    public HongbaoEventListener eventListener;
    public SelfGrabListener selfGrabListener;

    public interface HongbaoListener {

        void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int type);
    }

    public interface HongbaoEventListener {

        void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);

        void onHongbaoGrabHongbao(int result, String strResult, int money);

        void onGrabListUpdate(String hongbaoId, GrabInfo[] grabInfoList);
    }

    public interface SelfGrabListener {

        void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabInfos);
    }

    public void setListener(HongbaoListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setListener; whichever of the two runs last wins.
     */
    public void setHongbaoListener(HongbaoListener listener) {
        this.listener = listener;
    }

    public void setEventListener(HongbaoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setSelfGrabListener(SelfGrabListener selfGrabListener) {
        this.selfGrabListener = selfGrabListener;
    }

    /**
     * Sets the same field as setSelfGrabListener, so it replaces any listener set there.
     */
    public void bindView(SelfGrabListener selfGrabListener) {
        this.selfGrabListener = selfGrabListener;
    }

    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        if (eventListener != null) {
            eventListener.onHongbaoComingNotify(hongbaoInfo);
        }
    }

    @Override
    public void onHongbaoGrabHongbao(int result, String strResult, int money) {
        if (eventListener != null) {
            eventListener.onHongbaoGrabHongbao(result, strResult, money);
        }
    }

    /**
     * The only callback routed to listener rather than eventListener, so the screen showing grabs
     * gets it even when no panel is registered.
     */
    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int type) {
        if (listener != null) {
            listener.onHongbaoGrabbedNotify(hongbaoId, grabInfo, type);
        }
    }

    @Override
    public void onGrabListUpdate(String hongbaoId, GrabInfo[] grabInfoList) {
        if (eventListener != null) {
            eventListener.onGrabListUpdate(hongbaoId, grabInfoList);
        }
    }

    @Override
    public void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabInfos) {
        if (selfGrabListener != null) {
            selfGrabListener.onHongbaoQuerySelfGrabList(grabInfos);
        }
    }
}
