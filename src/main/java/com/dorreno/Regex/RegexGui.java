package com.dorreno.Regex;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegexGui extends JFrame {
	
	private RegTestGen myRegTestGen;

	// Text area for the RegTest Gui Logs
	JTextArea logReg;

	/**
	 * Sets the generator that handles the GUI's actions.
	 * @param regTestGen
	 */
	public void setUser(RegTestGen regTestGen){
		this.myRegTestGen = regTestGen;
}
	 
	// Regex pattern TextField
	private JTextField TFReg;

	// Keep the file path
	private String filePath = "";

	public RegexGui(){
		
		// Closing the window calls myRegTestGen, so setUser must run before the frame is shown.
		this.addWindowListener(new WindowAdapter() {
			  @Override
			  public void windowClosing(WindowEvent e) {
				  myRegTestGen.exit();
				  }
		});
		
		this.setSize(450,300);
		this.setResizable(false);
		// With no layout manager every component is placed by setBounds, and the fixed size keeps
		// those bounds inside the window.
		getContentPane().setLayout(null);

		
		 // Regex input text field
		
		TFReg = new JTextField();
		TFReg.setBounds(10, 11, 414, 20);
		getContentPane().add(TFReg);
		TFReg.setColumns(10);

		//Logs of TestCase Info generator 
		
		logReg = new JTextArea();
		// Disabled so the user cannot type into the log; append still adds text.
		logReg.setEnabled(false);
		 JScrollPane sp = new JScrollPane(logReg);
		sp.setBounds(10, 46, 414, 175);
		getContentPane().add(sp);

		// Import symbols button
		
		JButton button = new JButton("Import Symbols");
		button.addActionListener(new ActionListener() {
		      @Override
		      public void actionPerformed(ActionEvent evt) {
		        openAction();
		      }
		    });
		
		
		button.setBounds(20, 227, 150, 23);
		getContentPane().add(button);

		// Button to clear of the Gui

		JButton btnClear = new JButton("Clear");
		btnClear.setBounds(300, 227, 89, 23);
		getContentPane().add(btnClear);
		
		JButton btnStart = new JButton("Start");
		btnStart.setBounds(200, 227, 89, 23);
		getContentPane().add(btnStart);
		
		
		// action Listener Start button
		
	btnStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					try{
					myRegTestGen.startGenerateTestCases(TFReg.getText(),filePath);
					
					}catch(Exception ex){
						// Any exception that reaches here gets the same regex warning, whatever
						// its cause.
						JOptionPane.showMessageDialog(RegexGui.this,
								"Please write Regex", "WARNING", JOptionPane.WARNING_MESSAGE);
					
					}
						}});
	 btnClear.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						TFReg.setText("");
						logReg.setText("");
						// With the path cleared, the next Start cannot read a symbol file until
						// Import Symbols is used again.
						filePath = "";
							}
				});
		
	}
	
	public void notifyUser(String message){
		logReg.append(message + "\n");
	}

	/**
	 * Dialog Box for Opening files
	 */
	protected void openAction() {
		try{ // Open file
	        FileDialog fileDialog = new FileDialog(RegexGui.this);
	        fileDialog.setMode(FileDialog.LOAD);
	        fileDialog.setTitle("Open");
	        fileDialog.setDirectory("C:\\");
	        fileDialog.setVisible(true);
	        
	        // getFile returns null when the dialog is cancelled, leaving the previous path in
	        // place.
	        if(fileDialog.getFile() != null){
			File file =  new File(fileDialog.getDirectory() + fileDialog.getFile());
			filePath = file.getAbsolutePath(); 
			
		}
	        
		}catch(Exception e){
		
			}
		
		}	
	}
