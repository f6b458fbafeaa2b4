// Stands in for the phone's GPU and its OpenGL ES 1.0 driver (the GL10 a GLSurfaceView hands its
// renderer): it hands out fresh texture names, answers every query with 0 / false / null, and
// draws nothing.
package com.obvora.framework.impl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GL10StandIn 
{
	public static GL10 create()
	{
		final int[] lastId = { 0 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (method.getDeclaringClass() == Object.class)
						return name.equals("equals") ? proxy == args[0]
								: name.equals("hashCode") ? System.identityHashCode(proxy) : "GL10StandIn";
					if (name.equals("glGenTextures") && args[1] instanceof int[]) {
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							ids[(Integer) args[2] + i] = ++lastId[0];
						return null;
					}
					// the zero value of a primitive result; null for void and objects
					Class<?> type = method.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
	}
}
