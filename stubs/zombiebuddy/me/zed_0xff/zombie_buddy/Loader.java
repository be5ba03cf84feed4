// Stand-in for the ZombieBuddy mod loader's agent: applies the @Patch classes of one Java package,
// found on the class path, to the game and its mods through ByteBuddy advice.
package me.zed_0xff.zombie_buddy;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.asm.AsmVisitorWrapper;
import net.bytebuddy.description.annotation.AnnotationDescription;
import net.bytebuddy.description.modifier.Ownership;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.ClassFileLocator;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.DynamicType.Builder.MethodDefinition;
import net.bytebuddy.implementation.MethodCall;
import net.bytebuddy.matcher.ElementMatchers;

public final class Loader {
    /** The agent argument names the package whose @Patch classes are applied. */
    public static void premain(String packageName, Instrumentation instrumentation) throws Exception {
        AgentBuilder agent = new AgentBuilder.Default().disableClassFormatChanges()
            .with(AgentBuilder.Listener.StreamWriting.toSystemOut().withTransformationsOnly());
        for (String name : classNames(packageName.replace('.', '/') + '/')) {
            Class<?> type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
            Patch patch = type.getAnnotation(Patch.class);
            if (patch == null) continue;
            DynamicType.Unloaded<?> advice = advice(type);
            AsmVisitorWrapper visitor = Advice.to(advice.getTypeDescription(), ClassFileLocator.Simple.of(advice.getAllTypes()))
                .on(ElementMatchers.named(patch.methodName()));
            agent = agent.type(ElementMatchers.named(patch.className()))
                .transform((builder, description, classLoader, module, domain) -> builder.visit(visitor));
        }
        agent.installOn(instrumentation);
    }

    /** The classes directly in the package folder, in every class path entry. */
    private static List<String> classNames(String folder) throws IOException {
        List<String> files = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                String[] names = new File(file, folder).list();
                if (names != null) for (String name : names) files.add(folder + name);
            } else if (file.isFile()) {
                try (JarFile jar = new JarFile(file)) { jar.stream().map(JarEntry::getName).forEach(files::add); }
            }
        }
        List<String> classes = new ArrayList<>();
        for (String file : files)
            if (file.startsWith(folder) && file.endsWith(".class") && file.indexOf('/', folder.length()) < 0)
                classes.add(file.substring(0, file.length() - 6).replace('/', '.'));
        return classes;
    }

    /**
     * Writes the patch's @OnEnter and @OnExit methods as ByteBuddy advice: each advice method calls
     * the patch method with the same parameters, @AllArguments becoming ByteBuddy's own.
     */
    private static DynamicType.Unloaded<?> advice(Class<?> patch) {
        DynamicType.Builder<Object> builder = new ByteBuddy().subclass(Object.class).name(patch.getName() + "$Advice");
        for (Method method : patch.getMethods()) {
            Patch.OnEnter enter = method.getAnnotation(Patch.OnEnter.class);
            Patch.OnExit exit = method.getAnnotation(Patch.OnExit.class);
            if (enter == null && exit == null) continue;
            MethodDefinition.ParameterDefinition<Object> definition = builder.defineMethod(method.getName(), method.getReturnType(), Visibility.PUBLIC, Ownership.STATIC);
            for (Parameter parameter : method.getParameters()) {
                List<AnnotationDescription> annotations = new ArrayList<>();
                for (Annotation annotation : parameter.getAnnotations())
                    annotations.add(annotation instanceof Patch.AllArguments ? AnnotationDescription.Builder.ofType(Advice.AllArguments.class).build()
                        : AnnotationDescription.ForLoadedAnnotation.of(annotation));
                definition = definition.withParameter(parameter.getType(), parameter.getName(), 0).annotateParameter(annotations);
            }
            builder = definition.intercept(MethodCall.invoke(method).withAllArguments()).annotateMethod(enter != null
                ? AnnotationDescription.Builder.ofType(Advice.OnMethodEnter.class).define("skipOn", enter.skipOn() ? Advice.OnNonDefaultValue.class : Advice.OnDefaultValue.class).build()
                : AnnotationDescription.Builder.ofType(Advice.OnMethodExit.class).define("suppress", exit.suppress()).build());
        }
        return builder.make();
    }
}
