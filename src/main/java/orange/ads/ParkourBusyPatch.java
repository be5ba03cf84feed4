/*
 * Runs before ParkourCompat.busy and returns true, which skipOn=true turns into skipping the
 * original body. It does so only when the target is public, static, boolean-returning and takes no
 * arguments, and the parkour classes are absent from its declaring loader.
 */
package orange.ads;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import me.zed_0xff.zombie_buddy.Patch;

import net.bytebuddy.asm.Advice;

@Patch(className="iseethem.ParkourCompat", methodName="busy")
public final class ParkourBusyPatch {
    @Patch.OnEnter(skipOn=true)
    public static boolean enter(@Advice.Origin Method method,@Patch.AllArguments Object[] allArguments) {
        try {
            int modifiers=method.getModifiers();
            return Modifier.isPublic(modifiers)&&Modifier.isStatic(modifiers)&&method.getReturnType()==boolean.class&&method.getParameterCount()==0
                &&ParkourAbsentGuard.shouldSkip(method.getDeclaringClass().getClassLoader());
        } catch(LinkageError|RuntimeException uncertain){ return false; }
    }
}
