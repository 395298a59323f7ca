/*
 * Stand-in for JOGL 1.1.1's native GL implementation: a GL that draws nothing. Every call is accepted;
 * queries answer neutral values (0, false, null, output left as it is), except what lets the caller's
 * set-up go on: object names (textures, buffers, lists, shaders, programs) are handed out in order,
 * shader and framebuffer status read as complete, glGetString names this stand-in, and the viewport and
 * a few limits are answered. Part of the renderer stand-in chosen by NullGLDrawableFactory.
 */
package jogl.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.media.opengl.GL;
import javax.media.opengl.GLContext;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Each GL gets its own handler, so the name counter and stored viewport belong to that one
 * instance; unlike OpenGL, one counter serves every object type, so a texture and a list never
 * share a name.
 */
final class NullGL {

    private NullGL() {
    }

    /** One class implementing GL, every method handed to an InvocationHandler set per instance. */
    private static final Class<?> TYPE = new ByteBuddy().subclass(Object.class).implement(GL.class)
            .defineField("handler", InvocationHandler.class, java.lang.reflect.Modifier.PUBLIC)
            .method(ElementMatchers.isDeclaredBy(GL.class))
            .intercept(InvocationHandlerAdapter.toField("handler").withoutMethodCache())
            .make().load(NullGL.class.getClassLoader()).getLoaded();

    static GL create(GLContext context) {
        try {
            Object gl = TYPE.getConstructor().newInstance();
            TYPE.getField("handler").set(gl, handler());
            return (GL) gl;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InvocationHandler handler() {
        AtomicInteger names = new AtomicInteger();
        int[] viewport = new int[4];
        return (proxy, method, args) -> {
                    String name = method.getName();
                    switch (name) {
                        case "glViewport":
                            for (int i = 0; i < 4; i++) {
                                viewport[i] = (Integer) args[i];
                            }
                            return null;
                        case "glGetString":
                            // Every name argument gets this same string, where OpenGL answers
                            // vendor, renderer, version and extensions separately.
                            return "NullGL 2.1 (stand-in, draws nothing)";
                        case "isFunctionAvailable":
                        case "isExtensionAvailable":
                            return true;
                        case "glCheckFramebufferStatusEXT":
                        case "glCheckFramebufferStatus":
                            return GL.GL_FRAMEBUFFER_COMPLETE_EXT;
                        case "glGenLists":
                            // A range of 0 still returns the next unused name, unlike OpenGL's 0;
                            // otherwise, e.g. counter 5, glGenLists(2) returns 6 and leaves the
                            // counter at 7.
                            return names.getAndAdd((Integer) args[0]) + 1;
                        case "glGetIntegerv":
                            answerInteger((Integer) args[0], args, viewport);
                            return null;
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                        case "glGetObjectParameterivARB":
                            answerStatus((Integer) args[1], args);
                            return null;
                        default:
                            break;
                    }
                    if (name.startsWith("glGen") && args != null && args.length >= 2) {
                        fillNames(args, names);
                        return null;
                    }
                    if (name.startsWith("glCreate")) {
                        return names.incrementAndGet();
                    }
                    // glGetError lands here, so it reads 0, GL_NO_ERROR, on every call.
                    return neutral(method);
                };
    }

    private static void fillNames(Object[] args, AtomicInteger names) {
        int n = (Integer) args[0];
        if (args[1] instanceof int[]) {
            int[] out = (int[]) args[1];
            int offset = args.length > 2 ? (Integer) args[2] : 0;
            for (int i = 0; i < n; i++) {
                out[offset + i] = names.incrementAndGet();
            }
        } else if (args[1] instanceof IntBuffer) {
            IntBuffer out = (IntBuffer) args[1];
            for (int i = 0; i < n; i++) {
                out.put(out.position() + i, names.incrementAndGet());
            }
        }
    }

    private static void answerInteger(int pname, Object[] args, int[] viewport) {
        int[] values;
        switch (pname) {
            // Until the first glViewport this reads 0,0,0,0, not the drawable's size as OpenGL
            // sets it.
            case GL.GL_VIEWPORT:
                values = viewport;
                break;
            case GL.GL_MAX_TEXTURE_SIZE:
                values = new int[] {4096};
                break;
            case GL.GL_MAX_TEXTURE_UNITS:
                values = new int[] {8};
                break;
            case GL.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS:
                values = new int[] {16};
                break;
            case GL.GL_MAX_VARYING_FLOATS:
                values = new int[] {32};
                break;
            default:
                return;
        }
        put(args, values);
    }

    private static void answerStatus(int pname, Object[] args) {
        if (pname == GL.GL_COMPILE_STATUS || pname == GL.GL_LINK_STATUS || pname == GL.GL_VALIDATE_STATUS
                || pname == GL.GL_OBJECT_COMPILE_STATUS_ARB || pname == GL.GL_OBJECT_LINK_STATUS_ARB) {
            put(args, new int[] {GL.GL_TRUE});
        }
    }

    /** Writes values into the output argument (after pname): an int[] with offset, or an IntBuffer. */
    private static void put(Object[] args, int[] values) {
        int at = args.length - (args[args.length - 1] instanceof Integer && args[args.length - 2] instanceof int[] ? 2 : 1);
        if (args[at] instanceof int[]) {
            int[] out = (int[]) args[at];
            int offset = (Integer) args[at + 1];
            System.arraycopy(values, 0, out, offset, Math.min(values.length, out.length - offset));
        } else if (args[at] instanceof IntBuffer) {
            IntBuffer out = (IntBuffer) args[at];
            for (int i = 0; i < values.length && out.position() + i < out.limit(); i++) {
                out.put(out.position() + i, values[i]);
            }
        }
    }

    private static Object neutral(Method method) {
        Class<?> type = method.getReturnType();
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return 0;
    }
}
