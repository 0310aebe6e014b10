package com.dorreno.Regex;

import com.mifmif.common.regex.Generex;

/**
 * Xeger hands out, one at a time, every string that a regex matches.
 * The enumeration itself is done by the Generex library.
 * @see Iterable
 * @see Iterator
 */
public class Xeger implements Iterable
{

		// The Generex automaton for the regex
		private final Generex generex;

		/**
		 * Builds the generator for a regex; a regex that cannot be parsed
		 * throws an IllegalArgumentException.
		 * @param regex
		 */
		public Xeger(String regex) {
			this.generex = new Generex(regex);
		}

		/**
		 * Returns a new {@link Iterator} over every string the regex matches.
		 */
		@Override
		public Iterator iterator() {
			final com.mifmif.common.regex.util.Iterator it = generex.iterator();
			return new Iterator() {
				@Override
				public boolean hasNext() {
					return it.hasNext();
				}

				@Override
				public String next() {
					return it.next();
				}
			};
		}
}
