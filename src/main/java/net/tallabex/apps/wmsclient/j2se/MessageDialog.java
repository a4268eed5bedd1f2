/*
 * Small modeless dialog that shows a text message above a single ok button, and the button
 * disposes the dialog. The constructor stores the text and builds the layout at once, and callers
 * then show it.
 */
package net.tallabex.apps.wmsclient.j2se;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MessageDialog extends JDialog {

    private String message;
    private JButton okButton;

    public MessageDialog(JFrame parent, String title, String message){
        super(parent, title);

        this.message=message;
        buildUi();
    }


    private void buildUi(){

        setSize(300,100);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add((new JTextArea(this.message)),BorderLayout.NORTH);

        okButton=new JButton("ok");
        okButton.setName("ok");
        okButton.addActionListener(new OkListener());

        JPanel buttonPanel = new JPanel();

        buttonPanel.add(okButton);
        panel.add(buttonPanel,BorderLayout.SOUTH);
        getContentPane().add(panel);

        // pack sizes the dialog to its contents, replacing the 300 by 100 size set at the start of
        // buildUi.
        pack();
    }

    public class OkListener implements ActionListener {
        /**
         * Holds the enclosing dialog so that actionPerformed can dispose it.
         */
        private final MessageDialog dialog;
        public OkListener(){
            dialog=MessageDialog.this;
        }
        public void actionPerformed(ActionEvent e) {
            AbstractButton button = (AbstractButton)e.getSource();
            // Reacts only to a source named "ok", the name that buildUi gives the button.
            if(button.getName().equals("ok")){

                dialog.dispose();
            }
        }
    }

}
