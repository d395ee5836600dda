/*
 * Collects fixed int resource ids in nested classes by kind, with numbered names in place of
 * resource names. The values are literals, not references to a generated R class, so nothing ties
 * them to the resources actually built. As compile-time constants they are inlined into callers,
 * and a changed value only takes effect after those callers are recompiled.
 */
package com.dm.resources;

public final class ResourceIds {
	/**
	 * Every value here shares the prefix 0x7f02. drawable2 through drawable32 form one unbroken
	 * run from 0x7f0200ba to 0x7f0200d8, thirty steps for thirty names, while drawable1 stands
	 * apart.
	 */
	public static final class Drawables {
	        
		/**
		 * Listed first, yet drawable27 continues the run right after drawable26, 0x7f0200d2 then
		 * 0x7f0200d3.
		 */
		public static final int drawable27 = 0x7f0200d3;

		public static final int drawable28 = 0x7f0200d4;

		public static final int drawable29 = 0x7f0200d5;

		public static final int drawable30 = 0x7f0200d6;

		public static final int drawable31 = 0x7f0200d7;

		public static final int drawable32 = 0x7f0200d8;

		public static final int drawable1 = 0x7f020030;

		public static final int drawable2 = 0x7f0200ba;

		public static final int drawable3 = 0x7f0200bb;

		public static final int drawable4 = 0x7f0200bc;

		public static final int drawable5 = 0x7f0200bd;

		public static final int drawable6 = 0x7f0200be;

		public static final int drawable7 = 0x7f0200bf;

		public static final int drawable8 = 0x7f0200c0;

		public static final int drawable9 = 0x7f0200c1;

		public static final int drawable10 = 0x7f0200c2;

		public static final int drawable11 = 0x7f0200c3;

		public static final int drawable12 = 0x7f0200c4;

		public static final int drawable13 = 0x7f0200c5;

		public static final int drawable14 = 0x7f0200c6;

		public static final int drawable15 = 0x7f0200c7;

		public static final int drawable16 = 0x7f0200c8;

		public static final int drawable17 = 0x7f0200c9;

		public static final int drawable18 = 0x7f0200ca;

		public static final int drawable19 = 0x7f0200cb;

		public static final int drawable20 = 0x7f0200cc;

		public static final int drawable21 = 0x7f0200cd;

		public static final int drawable22 = 0x7f0200ce;

		public static final int drawable23 = 0x7f0200cf;

		public static final int drawable24 = 0x7f0200d0;

		public static final int drawable25 = 0x7f0200d1;

		public static final int drawable26 = 0x7f0200d2;
	}

	public static final class Layouts {
		/**
		 * layout1 and layout2 stand alone; layout3 to layout7 are consecutive, 0x7f030054 to
		 * 0x7f030058.
		 */
		public static final int layout1 = 0x7f030001;
		public static final int layout2 = 0x7f03000c;
		public static final int layout3 = 0x7f030054;
		public static final int layout4 = 0x7f030055;
		public static final int layout5 = 0x7f030056;
		public static final int layout6 = 0x7f030057;
		public static final int layout7 = 0x7f030058;
	}

	/**
	 * Names do not follow value order: id3 is lowest at 0x7f0b0185, then id2, id15 and id4, with
	 * id13 highest at 0x7f0b0193. So id2 to id16 fill fifteen consecutive values once each, and
	 * id1 sits apart.
	 */
	public static final class Ids {
		public static final int id1 = 0x7f0b020a;
		public static final int id2 = 0x7f0b0186;
		public static final int id3 = 0x7f0b0185;
		public static final int id4 = 0x7f0b0188;
		public static final int id5 = 0x7f0b0189;
		public static final int id6 = 0x7f0b018b;
		public static final int id7 = 0x7f0b018a;
		public static final int id8 = 0x7f0b018c;
		public static final int id9 = 0x7f0b0191;
		public static final int id10 = 0x7f0b0192;
		public static final int id11 = 0x7f0b0190;
		public static final int id12 = 0x7f0b018e;
		public static final int id13 = 0x7f0b0193;
		public static final int id14 = 0x7f0b018d;
		public static final int id15 = 0x7f0b0187;
		public static final int id16 = 0x7f0b018f;
	}

	public static final class Strings {
		public static final int string1 = 0x7f08000b;
	}


	public static final class Styles {
		public static final int style1 = 0x7f09000d;

		public static final int style2 = 0x7f09000e;
	}

	/**
	 * Four consecutive values, 0x7f04000c to 0x7f04000f.
	 */
	public static final class Arrays {
		public static final int array1 = 0x7f04000c;
		public static final int array2 = 0x7f04000d;
		public static final int array3 = 0x7f04000e;
		public static final int array4 = 0x7f04000f;
	}

	public static final class Bools {
		public static final int bool1 = 0x7f0a0000;
	}
	
	/**
	 * dimen3, dimen4, dimen2 and dimen1 take 0x7f07006e to 0x7f070071 in that order, and dimen5 to
	 * dimen18 follow consecutively up to 0x7f07007f: eighteen names on eighteen distinct values.
	 */
	public static final class Dimens {
		public static final int dimen1 = 0x7f070071;
		public static final int dimen2 = 0x7f070070;
		public static final int dimen3 = 0x7f07006e;
		public static final int dimen4 = 0x7f07006f;
		public static final int dimen5 = 0x7f070072;
		public static final int dimen6 = 0x7f070073;
		public static final int dimen7 = 0x7f070074;
		public static final int dimen8 = 0x7f070075;
		public static final int dimen9 = 0x7f070076;
		public static final int dimen10 = 0x7f070077;
		public static final int dimen11 = 0x7f070078;
		public static final int dimen12 = 0x7f070079;
		public static final int dimen13 = 0x7f07007a;
		public static final int dimen14 = 0x7f07007b;
		public static final int dimen15 = 0x7f07007c;
		public static final int dimen16 = 0x7f07007d;
		public static final int dimen17 = 0x7f07007e;
		public static final int dimen18 = 0x7f07007f;
	}

  
	/**
	 * color1 and color2 are adjacent values, 0x7f060000 and 0x7f060001; in this group as in every
	 * other, the compiler would not catch two names given the same value.
	 */
	public static final class Colors {
		           
	    public static final int color1 = 0x7f060000;
	    public static final int color2 = 0x7f060001;
	}
}
