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

/**
 * Non-modal dialog that shows a message text and one ok button, which disposes the dialog.
 */
public class MessageDialog extends JDialog {

    private String message;
    private JButton okButton;

    public MessageDialog(JFrame parent, String title, String message){
        super(parent, title);

        this.message=message;
        buildUi();
    }


    private void buildUi(){

        // This fixed size is replaced by pack() at the end, which sizes the dialog to its
        // contents.
        setSize(300,100);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add((new JTextArea(this.message)),BorderLayout.NORTH);

        okButton=new JButton("ok");
        okButton.setName("ok");
        okButton.addActionListener(new MyActionListener());

        JPanel paPanel = new JPanel();

        paPanel.add(okButton);
        panel.add(paPanel,BorderLayout.SOUTH);
        getContentPane().add(panel);

        pack();
    }

    public class MyActionListener implements ActionListener {
        private final MessageDialog dialog;
        public MyActionListener(){
            dialog=MessageDialog.this;
        }
        public void actionPerformed(ActionEvent e) {
            AbstractButton bu = (AbstractButton)e.getSource();
            // Only the button named "ok" closes the dialog; that name is set in buildUi.
            if(bu.getName().equals("ok")){

                dialog.dispose();
            }
        }
    }

}
