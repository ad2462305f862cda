package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IM SDK's message tag, which is not served: it names a message type on the wire
 * and says how the message is kept. It stays readable at run time, where the SDK finds classes by it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;
    /** A status: delivered while the peer is online, neither stored nor counted. */
    int STATUS = 16;

    String value();

    int flag();
}
