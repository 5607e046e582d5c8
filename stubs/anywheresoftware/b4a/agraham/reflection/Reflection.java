// Stand-in for the Reflection library: fields, constructors and methods by name through java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;

public class Reflection {
	public Object Target;

	public Object GetField(String name) throws Exception {
		for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(Target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
		return Class.forName(className).getConstructor(classes(types)).newInstance(args);
	}

	public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
		return Target.getClass().getMethod(name, classes(types)).invoke(Target, args);
	}

	/** "java.lang.int" and its like name the primitive types. */
	private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
		Class<?>[] primitives = {int.class, long.class, float.class, double.class, boolean.class, byte.class, short.class, char.class};
		Class<?>[] result = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			for (Class<?> p : primitives) {
				if (types[i].equals("java.lang." + p.getName()))
					result[i] = p;
			}
			if (result[i] == null)
				result[i] = Class.forName(types[i]);
		}
		return result;
	}
}
