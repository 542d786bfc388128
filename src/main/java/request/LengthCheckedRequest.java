package request;

import java.io.IOException;

/** A request whose body has a length limit, checked before it is sent. */
public interface LengthCheckedRequest extends HttpRequest {
    void checkLength() throws IOException;
}
