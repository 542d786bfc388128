/*
 * Holds two process-wide optional hooks, one that rewrites HttpRequest objects and one that
 * rewrites strings, and applies each one only when it is set; with no hook installed each apply
 * method returns its input unchanged. Each apply method reads the static field into a local once,
 * so the null check and the call always use the same function even if a setter runs at the same
 * time.
 */
package http.sender;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import request.HttpRequest;

public class CallHooks {

    public static Function<? super HttpRequest, ? extends HttpRequest> assemblyHook;

    public static Function<? super String, String> stringHook;

    @NonNull
    public static <T, R> R applyFunction(@NonNull Function<T, R> f, @NonNull T t) {
        // Any throwable from the hook goes through RxJava's ExceptionHelper, which rethrows Errors
        // and returns an unchecked exception to throw, so callers need no throws clause.
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static HttpRequest applyAssemblyHook(HttpRequest request) {
        // Null requests and requests whose assembly flag is off skip the hook entirely and come
        // back as they were.
        if (request == null || !request.isAssemblyEnabled()) {
            return request;
        }
        Function<? super HttpRequest, ? extends HttpRequest> f = assemblyHook;
        return f != null ? applyFunction(f, request) : request;
    }

    public static String applyStringHook(String s) {
        Function<? super String, String> f = stringHook;
        return f != null ? applyFunction(f, s) : s;
    }

    public static void setStringHook(@Nullable Function<? super String, String> hook) {
        stringHook = hook;
    }

    public static void setAssemblyHook(@Nullable Function<? super HttpRequest, ? extends HttpRequest> hook) {
        assemblyHook = hook;
    }

}
