package com.dorreno.Regex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * RegTestGen is the concrete user class invoking methods 
 * from regEx using Xeger. This is the core logic for the 
 * generation of the test cases
 */
@SuppressWarnings("resource")
public class RegTestGen {
	
	
	// The application's GUI
	private static RegexGui myGui;
	
		// Symbol Table Decode
		private static HashMap<String, String> Testsymbol = new HashMap<String, String>();
		// For storing the Test Cases
		private static ArrayList<String> TestCases = new ArrayList<String>();
		// Set once a symbol has been read from the file
		private boolean fileSelected = false;
		// for Reading the time Taken
		 long startTime = System.nanoTime();
	
		 /**
		  * Main method to run the application
		  * @param args
		  */
	public static void main(String[] args) {

		
		RegTestGen regTestGen = new RegTestGen();
		myGui = new RegexGui();

		myGui.setUser(regTestGen);
		myGui.setVisible(true);
		
		
	}
	/**
	 * Reads the symbol table, generates the test cases for the regex
	 * and writes them, plain and decoded, to files
	 * @param Reg
	 * @param filePath
	 */
	public void startGenerateTestCases(String Reg, String filePath) {
		
		// Every + becomes |, so + always means alternation and never one-or-more repetition; "a+b"
		// becomes "a|b".
		final String regex = Reg.replace('+', '|'); // the input uses + for alternation
		System.out.println(regex);
		// Create a new Xeger every time a Regex is defined
		  Xeger generator = new Xeger(regex);
		 
		
		char c = 0;
		// Read the file and save in the system's memory
		try {
			File file = new File(filePath);
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			
			while ((line = bufferedReader.readLine()) != null) {
				
				// Split the line into the symbol and its code
				StringBuilder firstsb = new StringBuilder();
				String second = "";
				int i;
				// The symbol is the leading run of letters and digits; a line starting with any
				// other character yields an empty symbol.
				for (i = 0; i < line.length(); i++) {
					c = line.charAt(i);

					if (Character.isDigit(c) || Character.isLetter(c)) {
						firstsb.append(c);
					} else
						break;
				}

				String first = firstsb.toString(); 
					// Skip the separator, then take the rest of the line from the first letter or
					// digit as the code, so "a 1444 0" maps "a" to "1444 0".
					for (; i < line.length(); i++) {
					c = line.charAt(i);
					if (Character.isDigit(c) || Character.isLetter(c)) {
						 second = line.substring(i);
						break;
					}
				}
				
				// Adds a symbol to the table
				Testsymbol.put(first, second);

			}

			fileReader.close();

		} catch (Exception e) {
			// A missing or unreadable file, including an empty path, only shows this message;
			// generation still runs, with the default table if no symbol was read.
			JOptionPane.showMessageDialog(null, "Please import symbol from a file!", 
					"InfoBox: " + "Info", JOptionPane.INFORMATION_MESSAGE);

		}

		// Load the default table when no symbol was read from the file
		if(Testsymbol.size() > 0) {
			fileSelected = true;
		}
			else {
			// Default Table option
			Testsymbol.put("a","1444 0");
			Testsymbol.put("b","2444 0");
			Testsymbol.put("c","4144 0");
			Testsymbol.put("d","4244 0");
			Testsymbol.put("e","4414 0");
			Testsymbol.put("f","4424 0");
			Testsymbol.put("g","4441 0");
			Testsymbol.put("h","4444 0");
			Testsymbol.put("i","4442 0");
			Testsymbol.put("j","4444 1");
			Testsymbol.put("k","4444 1");
			Testsymbol.put("l","4444 1");
			Testsymbol.put("m","4444 1");
			Testsymbol.put("n","4444 1");
			Testsymbol.put("o","4444 1");
			Testsymbol.put("p","4444 1");
			Testsymbol.put("r","4444 1");
			Testsymbol.put("s","4444 1");
		}

		// Time and keep only this Start's test cases
		  startTime = System.nanoTime();
		  TestCases.clear();
		// storing test-cases
		  Iterator it = generator.iterator();
		  
		// Notify the user of the Generated test Cases.

		  

		  try {
			   
				File genTest= new File("Generated Tests.txt");
				FileOutputStream fgenTest = new FileOutputStream(genTest);
				OutputStreamWriter genfsw = new OutputStreamWriter(fgenTest);

				 while(it.hasNext()){
			    	
			    String s = it.next();
			    TestCases.add(s);
			    myGui.notifyUser(s);
			    genfsw.write(s + "\n");
			  } 
				  long endTime   = System.nanoTime();
				  long timeElapsed = endTime - startTime;
				  genfsw.write("Execution time in nanoseconds  : " + timeElapsed);
				  // Integer division truncates, so 2,500,000 ns is written as 2 ms.
				  genfsw.write("Execution time in milliseconds : " +
				          timeElapsed / 1000000);
				 genfsw.close();
			}
			catch (Exception e){
				JOptionPane.showMessageDialog(null, "Could not write Generated Tests.txt!",
						"InfoBox: " + "Error", JOptionPane.ERROR_MESSAGE);
			}
		   
		// Write the test to the file and decode it
		
		try {
		   
						File decodeTest= new File("Decoded (FPGA) Test Cases.txt");
						FileOutputStream fdecodeTest = new FileOutputStream(decodeTest);
						OutputStreamWriter fsw = new OutputStreamWriter(fdecodeTest);
						for(String tc : TestCases) {
						int index = 0;
						StringBuilder SystestCases = new StringBuilder("");
						// Now go through each test cases and decode the symbols
						for(char node : tc.toCharArray()) {
					      System.out.println(node);
					      // Lookups use one character at a time, so only single-character symbols
					      // ever match; characters without an entry are skipped and not counted.
					      String decode = Testsymbol.get(node+"");
					      if(decode != null) {
					    	  SystestCases.append(decode + "\n");
					      index++;
					      System.out.println(SystestCases.toString());
					      }
					    }
						if(index > 0) 
						{
							// The count is written in hex, so 12 decoded symbols give "CNT c";
							// cases with no decodable symbol are left out entirely.
							fsw.write("CNT " + Integer.toHexString(index) + "\n"); // knowing the length in test cases
							fsw.write(SystestCases.toString());
						
						}
						}
						fsw.close();
					
}catch (Exception e){
	JOptionPane.showMessageDialog(null, "Could not write Decoded (FPGA) Test Cases.txt!",
			"InfoBox: " + "Error", JOptionPane.ERROR_MESSAGE);
	        }
		// Clearing, even when the decoded file was not written, makes the next
		// run use only the symbols read then.
		Testsymbol.clear();
	}

	/**
	 * Quit the program
	 */
	public void exit() {
		System.exit(0);
	}

	

	
}
