package com.dorreno.Regex;

/**
 * A custom Iterable that complies with the {@link java.lang.Iterable} interface and
 * hands out the String-typed {@link Iterator} interface.
 * @see java.lang.Iterable
 * @see Iterator
 */
public interface Iterable extends java.lang.Iterable<String>
{


		/**
		 * Returns a new {@link Iterator} that can be used to iterate
		 * over the elements through {@link Iterator#hasNext()} and {@link Iterator#next()}.
		 * @see Iterator
		 * @see java.util.Iterator
		 */
		@Override
		public Iterator iterator();
}
