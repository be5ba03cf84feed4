// Stand-in for the ZombieBuddy mod loader's @Patch annotation, with the members this add-on uses.
package me.zed_0xff.zombie_buddy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose advice the loader applies to {@code className}.{@code methodName}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Patch {
    String className();
    String methodName();

    /** Runs on entry; when it returns {@code skipOn}, the original body is skipped. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface OnEnter { boolean skipOn(); }

    /** Runs on exit; errors of the {@code suppress} type are swallowed. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface OnExit { Class<? extends Throwable> suppress(); }

    /** The parameter gets the hooked call's arguments. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface AllArguments {}
}
