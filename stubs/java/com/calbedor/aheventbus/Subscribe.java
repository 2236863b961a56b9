// Stand-in for the maker's event-bus annotation: marks a one-argument public method as an event handler.
package com.calbedor.aheventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The handler's name asks for its thread: onEventMainThread runs on the main thread,
 * any other name on the posting thread.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
