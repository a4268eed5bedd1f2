/*
 * Swing dialog where the user picks a WMS capabilities source, a request version and the layers to
 * show. The getCapabilities button starts a CapabilitiesFetcher with this dialog as its
 * MapListener. onResult keeps the capabilities and rebuilds a one-level tree of layer titles under
 * the capabilities name. Apply writes the chosen version, disables every layer, enables those
 * whose titles match the selected nodes and hands the capabilities to the CapabilitiesListener.
 * Hiding or closing the window goes through dispose, which also tells that listener the dialog is
 * closed.
 */
package net.tallabex.apps.wmsclient.j2se;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.tallabex.apps.loger.Log;
import net.tallabex.gis.wms.CapabilitiesFetcher;
import net.tallabex.gis.wms.MapListener;
import net.tallabex.gis.wms.WmsCapabilities;
import net.tallabex.gis.wms.WmsErrorResult;
import net.tallabex.gis.wms.WmsLayer;
import net.tallabex.gis.wms.WmsResult;

import org.kxml.io.ParseException;

public class WmsConfigDialog extends JDialog implements MapListener{

  private JFrame parentFrame;
  private JLabel versionLabel;
  private JScrollPane treeScroll;
  
  /**
   * Gets the capabilities on apply, and a call to onConfigClosed whenever dispose runs.
   */
  private CapabilitiesListener handler;
  
  private JPanel controlPanel;
  private JPanel buttonPanel;
  private JPanel versionPanel;
  
  private JComboBox urlCombo;
  private JComboBox versionCombo;
  
  private JPanel contentPanel;
  
  private JTree tree;
  private DefaultTreeModel treeModel;
  
  /**
   * Replaced by a new fetcher on every getCapabilities click.
   */
  private CapabilitiesFetcher capsLoader;

  /**
   * Last capabilities shown, from the constructor or from a fetch. Apply does nothing while this
   * is null, and apply edits its layers' enabled flags in place.
   */
  private WmsCapabilities capabilities;
    
    public WmsConfigDialog(JFrame parent, CapabilitiesListener handler,
                     WmsCapabilities caps){
        super(parent,"OGC WMS Configuration");
        
       this.parentFrame = parent;
       this.handler = handler;
        
        // The size must be set before centering because centerOnScreen reads getSize; in the other
        // order the window would be placed as if it had no size.
        setSize(300,400);
        centerOnScreen();

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        
        this.getContentPane().add(contentPanel);
        
        String[] knownHosts = {"default.xml",
                               "http://onearth.jpl.nasa.gov/wms.cgi?REQUEST=GetCapabilities",
                               "http://globe.digitalearth.gov/viz-bin/wmt.cgi?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities"
                                };
        
        String[] knownVersions = {"1.1.0", "1.1.1"};
        
        versionCombo = new JComboBox(knownVersions);
        // Only the listed versions can be chosen; apply copies the chosen one into the
        // capabilities.
        versionCombo.setEditable(false);
        
        versionLabel = new JLabel("OGC WMS Request Version");
        
        urlCombo = new JComboBox(knownHosts);
        // Editable, so an address that is not in the list can be typed in.
        urlCombo.setEditable(true);

        contentPanel.add(urlCombo,BorderLayout.NORTH);
        
        controlPanel = new JPanel();
        buttonPanel = new JPanel();
        versionPanel = new JPanel();
        
        
         JButton okButton = new JButton("apply");
         JButton getCaps = new JButton("getCapabilities");
         JButton cancelButton = new JButton("hide");
         
         controlPanel.setLayout(new BorderLayout());
        
         controlPanel.add(versionPanel,BorderLayout.NORTH);
         controlPanel.add(buttonPanel,BorderLayout.SOUTH);
        
         versionPanel.add(versionLabel);
         versionPanel.add(versionCombo);
        
         buttonPanel.add(okButton);
         buttonPanel.add(getCaps);
         buttonPanel.add(cancelButton);
        
         // Each button gets its own ButtonListener, but every listener dispatches on the button's
         // name, so one class serves all three.
         okButton.addActionListener(new ButtonListener());
         getCaps.addActionListener(new ButtonListener());
         cancelButton.addActionListener(new ButtonListener());
        
         // These names are the keys ButtonListener dispatches on, so renaming one here breaks
         // that button's action.
         okButton.setName("ok");
         cancelButton.setName("cancel");
         getCaps.setName("getCapabilities");
        
          contentPanel.add(controlPanel, BorderLayout.SOUTH);
          tree = new JTree();
          treeScroll = new JScrollPane(tree);
          contentPanel.add(treeScroll, BorderLayout.CENTER);
          
          // Capabilities given at construction take the same path as fetched ones. This must come
          // after the tree and its scroll pane are built, because onResult uses both.
          if (caps != null)
            onResult(caps);
          
            // Closing the window then runs the dispose override too, so the handler is notified
            // the same way as with the hide button.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Places the top-left corner so the dialog sits in the middle of the screen: a 300x400 dialog
     * on a 1280x1024 screen goes to (490, 312).
     */
    private void centerOnScreen() {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        
        int width = getSize().width;
        int height = getSize().height;
        setLocation( (screenWidth-width)/2, (screenHeight-height)/2 );
    }
    
    /**
     * This dialog is passed to the fetcher as its listener, so results come back through onResult
     * or onError.
     */
    public void loadCapabilities(String url){
      // The fetch runs on its own thread, so the window stays responsive while it waits.
      this.capsLoader = new CapabilitiesFetcher(this, url);
      capsLoader.start();
    }
    
    /**
     * Turns the exception type into a message dialog. Unknown host, missing file and parse failure
     * get fixed texts; any other exception shows its own text.
     */
    public void onError(Exception e){
      
      if (e instanceof java.net.UnknownHostException)
        new MessageDialog(parentFrame, "Error","unknown host!").show();
      else if(e instanceof java.io.FileNotFoundException)
        new MessageDialog(parentFrame, "error","file not found!").show();
      else if(e instanceof ParseException)
        new MessageDialog(parentFrame, "error","not a valid OGC Capabilities Document!").show();
      else
        new MessageDialog(parentFrame, "error", e.toString()).show();
    }
    
    /**
     * New capabilities replace the stored ones and get a new tree model: the root carries the
     * capabilities name and gets one child per layer title, in getLayers order. A WMS error or any
     * other result type only shows a message and leaves the tree and the stored capabilities as
     * they were.
     */
    public void onResult(WmsResult res){
      if (res instanceof WmsCapabilities){
        Log.log("got caps");
        this.capabilities = (WmsCapabilities) res;

        DefaultMutableTreeNode root =  new DefaultMutableTreeNode(capabilities.getName());
        
        for (int i=0; i<capabilities.getLayers().size(); i++){
        
          WmsLayer layer =  (WmsLayer) capabilities.getLayers().elementAt(i);

          // Each node holds only the title, and apply matches layers by title, so layers that
          // share a title are enabled or left off together.
          root.add(new DefaultMutableTreeNode(layer.getTitle()));
        }
        treeModel = new DefaultTreeModel(root);
        
        tree.setModel(treeModel);
        // Discontiguous selection lets the user choose several layers at once, even when they are
        // not next to each other.
        tree.getSelectionModel().setSelectionMode (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.repaint();
        this.repaint();
        treeScroll.repaint();
      }
      else if (res instanceof WmsErrorResult){
        String error = ((WmsErrorResult) res).toString();
        
        new MessageDialog(this.parentFrame, "WMS Error", error).show();
      }
      else{
        new MessageDialog(this.parentFrame, "internal error", "Error Code 201\nplease contact support!").show();
      }
      
    }
    
    /**
     * The window is released first and the handler is told afterwards; the hide button and the
     * window's close box both end here.
     */
    public void dispose(){
      super.dispose();
      this.handler.onConfigClosed();
    }
    
    /**
     * Clears every layer's enabled flag, so after apply only the chosen layers stay enabled. Needs
     * capabilities to be set.
     */
    private void deselectAllLayers(){
      Vector layers = this.capabilities.getLayers();
      
      for (int i=0; i< layers.size(); i++){
      
        WmsLayer layer =  (WmsLayer) layers.elementAt(i);
        
        layer.setEnabled(false);
      }
    }
    
    /**
     * Enables every layer whose title equals name; a name with no match, such as the root's,
     * changes nothing.
     */
    private void selectLayer(String name){
      Vector layers = this.capabilities.getLayers();
      
      for (int i=0; i< layers.size(); i++){
      
        WmsLayer layer =  (WmsLayer) layers.elementAt(i);
        
        if(name.equals(layer.getTitle())){
          layer.setEnabled(true);
        }
      }
    }
    
    /**
     * Inner class, so it reaches the dialog's tree, combos and capabilities directly.
     */
    public class ButtonListener implements ActionListener{

      public ButtonListener() {
      }

      public void actionPerformed(ActionEvent e){

        AbstractButton button = (AbstractButton) e.getSource();
        
        // Apply needs capabilities, fetched here or given by the map.
        if (button.getName().equals("ok") && capabilities != null){
          // The version is written before the selection is checked, so it changes even when the
          // warning below is shown.
          capabilities.setVersion(WmsConfigDialog.this.versionCombo.
                                    getSelectedItem().
                                    toString());
                        
          TreePath[] paths = tree.getSelectionPaths();
          // The root is no layer, so the root chosen alone counts as nothing chosen.
          if (paths != null && paths.length == 1 && paths[0].getPathCount() == 1)
            paths = null;
          
          if (paths != null){
            deselectAllLayers();
            for (int i=0; i<paths.length; i++){
              // The last path component is the chosen node: a layer below the root, or the root
              // chosen with layers, which matches none.
              selectLayer(paths[i].getLastPathComponent().toString());
            }
            
            // The handler gets the same capabilities object, now carrying the new version and
            // enabled flags.
            handler.setCapabilities(capabilities);
          }
          else{
            // With no layer selected, the layers stay as they are and the handler is not called.
            new MessageDialog(parentFrame, "warning", "you have to select at least one layer!").show();
          }
        }
        
        
        // The names are distinct, so at most one of the three checks matches a click.
        if (button.getName().equals("cancel")){
          WmsConfigDialog.this.dispose();
        }
        
        if (button.getName().equals("getCapabilities")){
          
          // Uses the combo's current item, which for this editable combo may be text the user
          // typed.
          WmsConfigDialog.this.loadCapabilities(urlCombo.getSelectedItem().toString());
        }
      }
}
    
}
