/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package liveroom;

public class AuthCallback {
}
