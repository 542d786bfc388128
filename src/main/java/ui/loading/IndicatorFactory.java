/*
 * Creates loading indicators by integer type: a static table maps each type to an indicator class,
 * and createIndicator instantiates that class reflectively through a constructor taking only a
 * Context.
 */
package ui.loading;

import android.content.Context;
import android.util.SparseArray;

import beatindicator.BallBeatIndicator;
import beatindicator.BallGridBeatIndicator;
import beatindicator.BallPulseIndicator;
import beatindicator.BallSpinFadeIndicator;
import pulseindicator.BallGridPulseIndicator;
import pulseindicator.BallPulseRiseIndicator;
import rippleindicator.BallScaleRippleIndicator;
import rippleindicator.BallScaleRippleMultipleIndicator;
import rotateindicator.BallClipRotateIndicator;
import rotateindicator.BallClipRotateMultipleIndicator;
import rotateindicator.BallClipRotatePulseIndicator;
import rotateindicator.BallTrianglePathIndicator;
import scaleindicator.BallScaleIndicator;
import scaleindicator.BallScaleMultipleIndicator;

import java.lang.reflect.Constructor;

public final class IndicatorFactory {

    public final static SparseArray<Class<? extends BaseLoadingIndicator>>
            indicatorTypes = new SparseArray<>();

    static {
        indicatorTypes.put(0, BallClipRotateIndicator.class);
        indicatorTypes.put(1, BallClipRotatePulseIndicator.class);
        indicatorTypes.put(2, BallClipRotateMultipleIndicator.class);

        indicatorTypes.put(3, BallTrianglePathIndicator.class);

        indicatorTypes.put(4, BallBeatIndicator.class);
        indicatorTypes.put(5, BallPulseIndicator.class);
        indicatorTypes.put(6, BallSpinFadeIndicator.class);
        indicatorTypes.put(7, BallGridBeatIndicator.class);

        // Keys 8 and 9 are not registered; lookups for them return null.
        indicatorTypes.put(10, BallGridPulseIndicator.class);
        indicatorTypes.put(11, BallPulseRiseIndicator.class);
        indicatorTypes.put(12, BallScaleIndicator.class);
        indicatorTypes.put(13, BallScaleMultipleIndicator.class);
        indicatorTypes.put(14, BallScaleRippleMultipleIndicator.class);
        indicatorTypes.put(15, BallScaleRippleIndicator.class);
    }

    /**
     * Declares Exception, so callers must handle reflection failures as well as the cases below.
     */
    public static BaseLoadingIndicator createIndicator(Context context, int type) throws Exception {
        // An unregistered type yields null, so the following call throws NullPointerException
        // rather than InstantiationException.
        Class<? extends BaseLoadingIndicator> drawableClass = indicatorTypes.get(type);
        // Declared constructors include private ones; the first with exactly one parameter of type
        // Context is chosen, and a Context subclass parameter does not match because equals is
        // used.
        Constructor[] constructors = drawableClass.getDeclaredConstructors();
        Constructor constructor = null;
        for (int i = 0; i < constructors.length; i++) {
            Class[] classes = constructors[i].getParameterTypes();
            if (classes != null && classes.length == 1 && classes[0].equals(Context.class)) { //判断参数
                constructor = constructors[i];
                break;
            }
        }
        if (constructor != null) {
            // Needed for non-public constructors; newInstance wraps any exception the constructor
            // throws in InvocationTargetException.
            constructor.setAccessible(true); //强制获取访问权限，即使该方法private也允许
            return (BaseLoadingIndicator) constructor.newInstance(context);
        } else {
            // Reached when no single-Context constructor exists.
            throw new InstantiationException();
        }
    }
}
