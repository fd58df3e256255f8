/*
 * Static helpers for null-tolerant comparison and equality, null-to-empty string conversion, and
 * copying between boxed and primitive int and long arrays; the constructor throws, so the class is
 * never instantiated.
 */
package com.dorrilor.android.bclient.utill;

public class ObjectUtill {
		private ObjectUtill(){
			throw new AssertionError();
		}
		/**
		 * v1、v2都为null返回0，仅v1为null返回-1，仅v2为null返回1，否则返回v1.compareTo(v2)
		 * @param v1
		 * @param v2
		 * @return
		 */
		public static <V> int compare(V v1,V v2){
			if(v1==null){
				return v2==null? 0:-1;
			}
			// Null sorts before any value; a non-null v1 must implement Comparable, or the cast
			// throws ClassCastException.
			return v2==null? 1:((Comparable<V>)v1).compareTo(v2);
		}
		
		public static boolean isEquals(Object o1,Object o2){
			return o1 == o2 ||(o1==null?o2==null:o1.equals(o2));
		}
		
		public static String nullStrToEmpty(Object obj){
			return obj==null?"":(obj instanceof String? (String)obj:obj.toString());
		}
		public static int[] transformIntArray(Integer[] ary){
			int[] ints=new int[ary.length];
			for(int i=0;i<ary.length;i++){
				// Each element is unboxed, so a null element throws NullPointerException; an empty
				// input gives an empty array.
				ints[i]=ary[i];
			}
			return ints;
		}
		public static Integer[] transformIntArray(int[] ary){
			Integer[] ints=new Integer[ary.length];
			for(int i=0;i<ary.length;i++){
				ints[i]=ary[i];
			}
			return ints;
		}
		public static long[] transformLongArray(Long[] ary){
			long[] ints=new long[ary.length];
			for(int i=0;i<ary.length;i++){
				ints[i]=ary[i];
			}
			return ints;
		}
		public static Long[] transformLongArray(long[] ary){
			Long[] ints=new Long[ary.length];
			for(int i=0;i<ary.length;i++){
				ints[i]=ary[i];
			}
			return ints;
		}
}
