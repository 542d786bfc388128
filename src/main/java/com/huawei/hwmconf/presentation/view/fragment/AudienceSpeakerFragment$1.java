/*
 * Click listener for the conference share view that shows or hides the toolbar through the owning
 * fragment's presenter. onClick does not run that work directly. It builds a join point from the
 * static part prepared in the class initializer, wraps the listener and join point in a closure,
 * and passes the closure to UiHook's aroundJoinClickPoint. The toolbar toggle in
 * onClick_aroundBody0 runs only when that closure's run is called.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.common.ShareView;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

/**
 * AudienceSpeakerFragment common listener
 */
public class AudienceSpeakerFragment$1 implements ShareView.OnClickListener
{
/*synthetic*/ public final AudienceSpeakerFragment this$0;
	static {
	    // The class initializer must fill ajc$tjp_0 before any onClick, because onClick passes
	    // that static part to Factory.makeJP.
	    ajc$preClinit();
	}
    public AudienceSpeakerFragment$1 (AudienceSpeakerFragment this$0)
    {
        this.this$0 = this$0;
    }
    public static /*synthetic*/ void ajc$preClinit() {
        Factory factory = new Factory("AudienceSpeakerFragment.java", AudienceSpeakerFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.fragment.AudienceSpeakerFragment$1", "", "", "", "void"), 153);
    }
    public static final /*synthetic*/ void onClick_aroundBody0(AudienceSpeakerFragment$1 ajc$this, JoinPoint ajc$aspectInstance)
    {
        // The presenter is null after the fragment's clearData, so in that case the click does
        // nothing.
        if (ajc$this.this$0.mAudienceSpeakerPresenter != null)
        {
            ajc$this.this$0.mAudienceSpeakerPresenter.showOrHideToolbar();
        }
    }
    @Override
    public void onClick()
    {
        try {
            JoinPoint makeJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook aspectOf = UiHook.aspectOf();
            // The array order this, joinPoint must match the indices 0 and 1 that the closure's
            // run reads.
            Object[] state = new Object[] { this, makeJoinPoint };
            aspectOf.aroundJoinClickPoint(new AudienceSpeakerFragment$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static /*synthetic*/ JoinPoint.StaticPart ajc$tjp_0;

    /**
     * The unchecked generic cast lets any Throwable from the hook, including checked ones, leave
     * onClick unchanged even though onClick declares none. The return type only lets the call site
     * be written as a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
