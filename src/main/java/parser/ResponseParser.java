package parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns the response of a request that HttpSender sends into the value the caller asks for.
 *
 * @param <T> the value
 */
public interface ResponseParser<T> {
    T parse(Response response) throws IOException;
}
