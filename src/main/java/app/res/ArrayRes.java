/*
 * One compile-time int constant, copied into each class that references it.
 */
package app.res;

public final class ArrayRes {

	public final static int ARRAY_01 = 2130968576;
}
