/*
 * Uses Byte Buddy to add exit advice to the no-argument IngameState.update and UIManager.render
 * methods, and each advice forwards to RuntimeBridge. Class format changes are disabled, so only
 * method bodies are rewritten and no members are added. Only applied transformations are logged to
 * standard output. The takesArguments(0) matchers leave any overloads untouched.
 */
package orange.ads;

import java.lang.instrument.Instrumentation;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.matcher.ElementMatchers;

public final class Hook {
    public static void install(Instrumentation instrumentation) {
        new AgentBuilder.Default().disableClassFormatChanges()
            .with(AgentBuilder.Listener.StreamWriting.toSystemOut().withTransformationsOnly())
            .type(ElementMatchers.named("zombie.gameStates.IngameState"))
            .transform((builder,description,classLoader,module,domain)->builder.visit(Advice.to(AfterUpdate.class)
                .on(ElementMatchers.named("update").and(ElementMatchers.takesArguments(0))))).type(ElementMatchers.named("zombie.ui.UIManager"))
            .transform((builder,description,classLoader,module,domain)->builder.visit(Advice.to(AfterRender.class)
                .on(ElementMatchers.named("render").and(ElementMatchers.takesArguments(0))))).installOn(instrumentation);
    }
    /**
     * suppress=Throwable.class discards any exception from the bridge, so the game's own method
     * still returns normally.
     */
    public static final class AfterUpdate { @Advice.OnMethodExit(suppress=Throwable.class) public static void exit() { RuntimeBridge.afterUpdate(); } }
    public static final class AfterRender { @Advice.OnMethodExit(suppress=Throwable.class) public static void exit() { RuntimeBridge.renderNotice(); } }
}
