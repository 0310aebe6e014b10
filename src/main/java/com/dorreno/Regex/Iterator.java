package com.dorreno.Regex;

/**
 * A String-typed version of the {@link java.util.Iterator} interface.
 * @see java.util.Iterator
 * @see Iterable
 */
public interface Iterator extends java.util.Iterator<String>
{
		
		/**
		 * Returns true if there are more elements to iterate over.
		 * @return boolean 
		 */
		@Override
		public boolean hasNext();
		/**
		 * Returns the next element.
		 * @return The String 
		 */
		@Override
		public String next();

}
