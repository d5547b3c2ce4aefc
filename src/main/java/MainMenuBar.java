/*
 * Builds the application's main menu bar. Every command item forwards its action command to the
 * Content panel, and the check items in Settings toggle static debug and mode flags through this
 * bar's itemStateChanged. The menus and the four simulation items are kept in static arrays, so
 * static methods can later enable or disable them without a reference to the bar. The bar also
 * stores the ExtronFileHandler it creates for other code to fetch. One entry menu is filled by
 * scanning the program's jar for bundled circuit and gate files.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarFile;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MainMenuBar extends JMenuBar implements Statics, ItemListener{

    /**
     * Matches the ten slots, 0 to 9, filled in the constructor.
     */
    private static final int maxMenus = 10;   

    /**
     * Slots in order: 0 Run, 1 Pause, 2 Resume, 3 Stop. selectSimulationItems relies on this
     * order.
     */
    private final static int maxSimulationItems = 4;

    private final static Color pauseColor = new Color(0, 100, 20); 

    /**
     * Static and replaced each time a bar is built. getExtronFileHandler returns null until the
     * first construction.
     */
    private static ExtronFileHandler efh;

    public static ExtronFileHandler getExtronFileHandler(){return(efh);}

    private Content panel;

    /**
     * Static so setMenuSelectable can reach it. The index of a menu here is its position from left
     * to right in the bar.
     */
    private static JMenu[] mainItems;

    public static JMenuItem[] simulationItems;
  
    public MainMenuBar(Content panel){
	// Both arrays must exist before the menu builders run, because erzeugeSimulationMenu writes
	// into simulationItems.
	mainItems       = new JMenu[maxMenus];
	simulationItems = new JMenuItem[maxSimulationItems];
	    
	// Must be assigned before any builder call, because every item registers panel as its
	// listener.
	this.panel            = panel;  
  
	mainItems[0] = new FileHandler(this.panel.getGitter()); 
	mainItems[1] = erzeugeEditMenu(); 
	mainItems[2] = erzeugeGatesMenu();

	efh = new ExtronFileHandler(this.panel.getGitter()); 
	mainItems[3] = efh;  
	mainItems[4] = erzeugeSimulationMenu();

	mainItems[5] = erzeugeEinstellungenMenu();
	mainItems[6] = erzeugeRasterOpsMenu();      
	mainItems[7] = erzeugeToolsMenu();
	mainItems[8] = erzeugeIntrinsicCircuitMenu(); 
	mainItems[9] = erzeugeHelpMenu();
	//----------------------------------------------------- 
	int nrMenus = mainItems.length; 
	// Menus are added in index order, and null slots are skipped.
	for(int i=0; i<nrMenus; i++){
	    if (mainItems[i] != null)
		add(mainItems[i]);
	}
	// At start only Run is enabled.
	selectSimulationItems(true, false, false, false);
    }
  
    /**
     * Requires a constructed bar, since it reads the static arrays. Every menu except index 4,
     * Simulation, is switched by m, so Simulation stays usable. With m false, Pause and Stop are
     * enabled; with m true, only Run is enabled.
     */
    public static void setMenuSelectable(boolean m){
    int nrMenus = mainItems.length;
    for(int i=0; i<nrMenus;i++)
	if (i!=4)
	    mainItems[i].setEnabled(m);
    if (m)
	selectSimulationItems(true, false, false, false);
    else{
	selectSimulationItems(false, true, false, true);      
    }
    }

    public static void selectSimulationItems(boolean run, 
					     boolean pause, 
					     boolean resume, 
					     boolean stop){
	// Each flag maps to the simulation item at the same position.
	simulationItems[0].setEnabled(run);
	simulationItems[1].setEnabled(pause);
	simulationItems[2].setEnabled(resume);
	simulationItems[3].setEnabled(stop);
    }

  

  
  /*-------------------------------------------------------*/
  /* Menu-Item generieren mit ALT-Shortcut                 */
  /*-------------------------------------------------------*/
    public JMenuItem createMenuItem( String menuHeading,
					    String ActionCommand,
					    ActionListener al, 
					    int key){
	JMenuItem item;
	item = new JMenuItem(menuHeading, key);
	item.setActionCommand(ActionCommand);
	item.addActionListener(panel);
	item.setAccelerator(KeyStroke.getKeyStroke(key, 
						  InputEvent.ALT_MASK));
	return(item);
    }
    
  /**
   * Same as the Alt variant but with Ctrl, so the AND item with VK_A responds to Ctrl+A.
   */
  public JMenuItem createMenuItemCtrl( String menuHeading,
					    String ActionCommand,
					    ActionListener al, 
					    int key){
	JMenuItem item;
	item = new JMenuItem(menuHeading, key);
	item.setActionCommand(ActionCommand);
	item.addActionListener(panel);
	item.setAccelerator(KeyStroke.getKeyStroke(key, 
						  InputEvent.CTRL_MASK));
	return(item);
    }


    /*-------------------------------------------------------*/
    /* Menu-Item generieren    procedure for all other Items  */
    /*-------------------------------------------------------*/
    public JMenuItem createMenuItem(String menuHeading, 
				    String ActionCommand,
				    ActionListener al){
	JMenuItem item;
    item = new JMenuItem(menuHeading);
    item.setActionCommand(ActionCommand);
    item.addActionListener(panel);
    return(item);
    }

    /*-------------------------------------------------------*/
    /* ItemListener-Items generieren                         */
    /*-------------------------------------------------------*/
    public JCheckBoxMenuItem createCheckMenuItem(String menuHeading, 
						 boolean b){
	JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(menuHeading,b);
	cbmi.addItemListener(this);
	return(cbmi);
    }
  
  
    /**
     * Labelled DebugOperations with mnemonic D. Each item only sends its action command to the
     * panel.
     */
    public JMenu erzeugeRasterOpsMenu(){
	JMenu erzeugeRasterOpsMenu = new JMenu("DebugOperations");
        erzeugeRasterOpsMenu.setMnemonic(KeyEvent.VK_D);
	erzeugeRasterOpsMenu.add(createMenuItem("Show All paths", 
						"Paths",
						panel));      
	erzeugeRasterOpsMenu.add(createMenuItem("Show All connections", 
						"Connections",
						panel)); 
	erzeugeRasterOpsMenu.add(createMenuItem("Show All segments", 
						"Display Segments",
						panel));        
	erzeugeRasterOpsMenu.add(createMenuItem("Clear Raster", 
						"ClearRaster", 
						panel));
	erzeugeRasterOpsMenu.add(createMenuItem("System-Time-Resolution", 
						"TimeRes", 
						panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Nano-Time-Resolution", 
						"NanoRes", 
						panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Double Buffer?", "DoubleBuff", panel));     
	erzeugeRasterOpsMenu.add(createMenuItem("Screensize", "Screensize", panel)); 
	erzeugeRasterOpsMenu.add(createMenuItem("SidicS Path", "SidicSPath", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Identic Pointlist", "identPoints", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Show Nr Of Gates", "nrOfGates", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Show Nr Of Inpins", "nrInPins", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Show Nr Of Outpins", "nrOutPins", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Nr Of Gates", "nrOfGates", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Nr Of LineSegments", "nrOfSegments", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("HighRes Frequency ", "freq", panel));
	erzeugeRasterOpsMenu.add(createMenuItem("Show Extrontable", "showExTable", panel));
	return(erzeugeRasterOpsMenu);
    }

   
    /**
     * Each check box starts from the current value of its static flag at build time. Time-Retarder
     * always starts unchecked.
     */
    public JMenu erzeugeEinstellungenMenu(){
    JMenu erzeugeEinstellungenMenu = new JMenu("Settings");
    erzeugeEinstellungenMenu.setMnemonic(KeyEvent.VK_G);
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Quick Loading", 
						     Gitter.quickLoading));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("IdPoint Debug", 
					Content.GRAPHICAL_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Edge Debug", 
					Intervall.CURRENTEDGE_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Solitary Debug", 
					Intervall.SOLITARY_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Head/Tail Debug", 
					Intervall.HEADTAIL_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Connect Debug",
					Junction.JUNCTIONGRAPH_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Freepoint Debug", 
					Content.FREEPOINT_DEBUG_ON));
    erzeugeEinstellungenMenu.add(createCheckMenuItem("Time-Retarder", false));

    return(erzeugeEinstellungenMenu);
    }
   

    public JMenu erzeugeEditMenu(){
	JMenu erzeugeEditMenu = new JMenu("Edit");
	erzeugeEditMenu.setMnemonic(KeyEvent.VK_E);
	JMenuItem cutMenu = 
	    createMenuItem("Cut","cut", panel);
	cutMenu.setEnabled(true);
	erzeugeEditMenu.add(cutMenu);
	JMenuItem copyMenu = 
	    createMenuItem("Copy","copy", panel);
	copyMenu.setEnabled(true);
	erzeugeEditMenu.add(copyMenu);
	JMenuItem pasteMenu = 
	    createMenuItem("Paste","paste", panel);
	pasteMenu.setEnabled(true);
	erzeugeEditMenu.add(pasteMenu);
	JMenuItem trashMenu = 
	    createMenuItem("Clear","ClearRaster", panel); 
	trashMenu.setEnabled(true);  
	erzeugeEditMenu.add(trashMenu);
	return(erzeugeEditMenu);    
    } 


 
  /**
   * Tool items carry no shortcuts, only commands for the panel.
   */
  public JMenu erzeugeToolsMenu(){
    JMenu erzeugeToolsMenu = new JMenu("Tools");
    erzeugeToolsMenu.setMnemonic(KeyEvent.VK_T);

    erzeugeToolsMenu.add(createMenuItem("Move To Origin", "moveTo_0",panel));
    erzeugeToolsMenu.add(createMenuItem("Show ClipBoard", "ShowClipB",panel));
    erzeugeToolsMenu.add(createMenuItem("Rotate", "Rotate",panel));
    return(erzeugeToolsMenu);		        
  }

  /*---------------------------------------------------------------------------*/
  /* Help menu, first level, right hand side                                 */
  /*-------------------------------------------------------------------------*/

  public JMenu erzeugeHelpMenu(){

    // The Help menu holds an Info item plus a nested submenu, also titled Help, with three topic
    // items.
    JMenu erzeugeHelpMenu     = new JMenu("Help");
    erzeugeHelpMenu.setMnemonic(KeyEvent.VK_H);
    erzeugeHelpMenu.add(createMenuItem("Info",  "Info", panel));

   JMenu helpMenul;
   helpMenul = new JMenu("Help");
   helpMenul.add(createMenuItem("Selfdefined Gates",   "info_1",panel));
   helpMenul.add(createMenuItem("Edit",   "info_2",panel));
   helpMenul.add(createMenuItem("Copy/Cut/Paste",   "info_3",panel));

   erzeugeHelpMenu.add(helpMenul);

  return(erzeugeHelpMenu);
  }
  
  public JMenu erzeugeGatesMenu(){
    JMenu gateMenu = new JMenu("Circuit Items");
    gateMenu.setMnemonic(KeyEvent.VK_C);
    // Anstatt strg+x <->ALT+x 
    gateMenu.add(createMenuItemCtrl("Wire","Wires", 
			       panel, KeyEvent.VK_W)); 
    JMenu basicGateMenu = new JMenu("Basic Gates");
    basicGateMenu.add(createMenuItemCtrl("AND","setAndGate", 
				    panel,KeyEvent.VK_A));
    basicGateMenu.add(createMenuItemCtrl("OR","setOrGate", 
				    panel,KeyEvent.VK_O));
    basicGateMenu.add(createMenuItemCtrl("NOT","setNotGate", 
				    panel,KeyEvent.VK_N));
    basicGateMenu.add(createMenuItemCtrl("NAND","setNandGate", 
				    panel,KeyEvent.VK_Q));
    basicGateMenu.add(createMenuItemCtrl("NOR","setNorGate", 
				    panel,KeyEvent.VK_Z));
    basicGateMenu.add(createMenuItemCtrl("XOR","setXorGate", 
				    panel,KeyEvent.VK_X));
    basicGateMenu.add(createMenuItemCtrl("NXOR","setNxorGate", 
				    panel,KeyEvent.VK_Y));
    gateMenu.add(basicGateMenu);
    JMenu basic4GateMenu = new JMenu("Basic 4Gates");
    // These entries and several below use the plain builder, so they have no keyboard shortcut.
    basic4GateMenu.add(createMenuItem("AND4","setAnd4Gate", panel));
    basic4GateMenu.add(createMenuItem("OR4","setOr4Gate", panel));
    gateMenu.add(basic4GateMenu);
    JMenu flipflopMenu = new JMenu("Basic Flip-Flops");
    flipflopMenu.add(createMenuItemCtrl("Positive-Edge-Triggered T Flip-Flop",
					"setTFlipFlop_V", 
				   panel, KeyEvent.VK_T));
    flipflopMenu.add(createMenuItem("Negative-Edge-Triggered T Flip-Flop",
					"setTFlipFlop", 
				   panel));
    flipflopMenu.add(createMenuItemCtrl("Positive-Edge-Triggered JK Flip-Flop",
					"setJKFlipFlop", 
				     panel, KeyEvent.VK_J));
    flipflopMenu.add(createMenuItem("Level-Triggered JK Latch",
					"setJKLatch", 
				   panel));
    flipflopMenu.add(createMenuItemCtrl("Level-Triggered SR Latch",
					"setRSLatch", 
				   panel, KeyEvent.VK_R));
    flipflopMenu.add(createMenuItem("Positive-Edge-Triggered SR Flip-Flop",
					"setRSFlipFlop", 
				   panel));
    flipflopMenu.add(createMenuItem("Positive-Edge-Triggered D Flip-Flop",
				   "setDFlipFlop", 
				   panel));
    flipflopMenu.add(createMenuItem("Positive-Edge-Triggered DV Flip-Flop",
				   "setDVFlipFlop", 
				   panel));

    gateMenu.add(flipflopMenu);
    JMenu doubleMenu = new JMenu("Dual-Edge-Triggered Flip-Flops");
    doubleMenu.add(createMenuItem("JK-MasterSlave-Flipflop","setJKMSFF", panel));
    doubleMenu.add(createMenuItem("DV-MasterSlave-Flipflop","setDVMSFF", panel));
    gateMenu.add(doubleMenu);
    JMenu setResetMenu = new JMenu("FF with SET/RESET Input");
    setResetMenu.add( createMenuItem("JK FF with S/R","setJKFlipFlopSR", panel));
    setResetMenu.add( createMenuItem("D FF with S/R","setDFlipFlopSR", panel));
    setResetMenu.add( createMenuItemCtrl("JK-MS FF with S/R",
				     "setJKMasterSlaveFFSR", 
				       panel, KeyEvent.VK_M));
    gateMenu.add(setResetMenu);

    JMenu unclocked = new JMenu("Unclocked FLIPFLOP(S)");
    unclocked.add( createMenuItemCtrl("SR-FF", "setUnclockedRS_FF", panel,
				      KeyEvent.VK_U));
    gateMenu.add(unclocked);

    
    JMenu generatoren = new JMenu("Driving Elements");
    generatoren.add( createMenuItemCtrl("Impulsgenerator", "setGenerator", 
				   panel,KeyEvent.VK_I));
    generatoren.add( createMenuItemCtrl("Pulsgenerator", "setVarGenerator", 
				   panel,KeyEvent.VK_G));

    generatoren.add( createMenuItemCtrl("Manual Bitswitch", "setSwitch", 
				   panel,KeyEvent.VK_S));
    gateMenu.add(generatoren);
    JMenu anzeigen = new JMenu("Showelements");
    anzeigen.add( createMenuItemCtrl("LED", "setLed", 
				   panel,KeyEvent.VK_L));
    anzeigen.add( createMenuItemCtrl("Plotter", "setOszilloskop", 
				   panel,KeyEvent.VK_P));

    anzeigen.add( createMenuItem("7Segment Display", "setSegment7", 
				   panel));
    anzeigen.add( createMenuItemCtrl("7Segment Display with Decoder", "setS7Dec", 
				   panel,KeyEvent.VK_7));
    gateMenu.add(anzeigen);

	gateMenu.add( createMenuItemCtrl("Delay-Element", "setTauGate", 
				       panel, KeyEvent.VK_D));
		gateMenu.add( createMenuItemCtrl("Halfadder", "setHalfAdder", 
				       panel, KeyEvent.VK_H));

		gateMenu.add( createMenuItemCtrl("Fulladder", "setFullAdder", 
				       panel, KeyEvent.VK_F));
			gateMenu.add( createMenuItemCtrl("Terminator", "setTerm", 
				       panel, KeyEvent.VK_E));
				// Uses the Ctrl variant with VK_L, so it shows Ctrl+L. The panel receives
				// setLogicalOne.
				gateMenu.add( createMenuItemCtrl("Logical One", "setLogicalOne", 
				       panel, KeyEvent.VK_L));

    return(gateMenu);
  }

  public JMenu erzeugeSimulationMenu(){
    JMenu erzeugeSimulationMenu = new JMenu("Simulation");
    erzeugeSimulationMenu.setMnemonic(KeyEvent.VK_S);
    // Alt accelerators: Alt+R Run, Alt+P Pause, Alt+M Resume, Alt+S Stop.
    simulationItems[0] = createMenuItem("Run","Run",panel, KeyEvent.VK_R);
    simulationItems[0].setFont(fonty2c);
    simulationItems[0].setForeground(Color.RED);
    // Pause and Resume carry the same Run command as Run itself, so the panel receives one command
    // for all three.
    simulationItems[1] = createMenuItem("Pause","Run",panel, KeyEvent.VK_P);
    simulationItems[1].setFont(fonty2c);
    simulationItems[1].setForeground(pauseColor);
    simulationItems[2] = createMenuItem("Resume","Run",panel, KeyEvent.VK_M);
    simulationItems[2].setFont(fonty2c);
    simulationItems[2].setForeground(Color.RED);
    simulationItems[3] = createMenuItem("Stop","Stop",panel, KeyEvent.VK_S);
    simulationItems[3].setFont(fonty2c);
    simulationItems[3].setForeground(Color.BLUE);
    int nrItems = simulationItems.length;
     // Items are appended in array order, so the menu order matches the indexes used by
     // selectSimulationItems.
     for(int i=0; i<nrItems; i++)
       erzeugeSimulationMenu.add(simulationItems[i]);
    return(erzeugeSimulationMenu);
  }


    /**
     * Lists bundled files as load items. Jar entries under internalDigPath go to Predifined
     * Circuits, and those under internalIccPath go to Predifined Gates. Only entries whose name
     * after the first slash starts with two underscores are listed.
     */
    public JMenu erzeugeIntrinsicCircuitMenu(){
	JMenu iCircuitMenu = new JMenu("Example Circuit");
	iCircuitMenu.setMnemonic(KeyEvent.VK_M);
	
	JMenu sCircuitMenu = new JMenu("Predifined Circuits");
	iCircuitMenu.add(sCircuitMenu);
	
	JMenu sGateMenu = new JMenu("Predifined Gates");
	iCircuitMenu.add(sGateMenu);

	Enumeration iCircuitFiles = null;
	try {	
	    JarFile sJar = new 
		JarFile(Funcs.getPathToSidicS() + path_Sep + programName);
	    iCircuitFiles = sJar.entries();
	    while (iCircuitFiles.hasMoreElements()) {
		String filename = 
		    iCircuitFiles.nextElement().toString();
		if (filename != null) {
		    if (filename.startsWith(internalDigPath)) {
			String shortName =
			    filename.substring(filename.indexOf("/") + 1);
			if (shortName.startsWith("__")) {
			    // The label drops the leading underscores and everything from the suffix on. The
			    // command keeps the full short name, so __Name plus the suffix gives the label
			    // Name and the command load__Name plus the suffix.
			    sCircuitMenu.add(createMenuItem
					     (shortName.substring
					      (2, 
					       shortName.indexOf(dig_suff)),
					      "load" + shortName,
					      panel));
			}
		    }
		    if (filename.startsWith(internalIccPath)) {
			String shortName =
			    filename.substring(filename.indexOf("/") + 1);
			if (shortName.startsWith("__")) {
			    sGateMenu.add(createMenuItem
					  (shortName.substring
					   (2, 
					    shortName.indexOf(icc_suff)),
					   "load" + shortName,
					   panel));
			}
		    }
		}
	    }
	    // Reached only when the scan finishes. An IOException leaves whatever was added so far,
	    // and the two submenus are returned even if empty.
	    sJar.close();
	}
	catch (IOException ioe){
	    // No .jar-File there:
	    // no predifined Circuits for this run
	}
	return (iCircuitMenu);
    }

    public void itemStateChanged(ItemEvent ie){
	// Dispatches on the item's label rather than its identity, so two check items with equal
	// labels would act on the same flag.
	String s = ((JCheckBoxMenuItem)ie.getSource()).getText();
	if (s.equals("IdPoint Debug")){
	    // Each branch sets its flag to true when the event is SELECTED and to false otherwise.
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Content.GRAPHICAL_DEBUG_ON = true;
	    else
		Content.GRAPHICAL_DEBUG_ON = false;
	}
	else if(s.equals("Edge Debug")){

	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Intervall.CURRENTEDGE_DEBUG_ON = true;
	    else
		Intervall.CURRENTEDGE_DEBUG_ON = false;
	}
	else if(s.equals("Solitary Debug")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Intervall.SOLITARY_DEBUG_ON = true;
	    else
		Intervall.SOLITARY_DEBUG_ON = false;
	}
	else if(s.equals("Head/Tail Debug")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Intervall.HEADTAIL_DEBUG_ON = true;
	    else
		Intervall.HEADTAIL_DEBUG_ON = false;
	}
	else if(s.equals("Connect Debug")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Junction.JUNCTIONGRAPH_DEBUG_ON = true;
	    else
		Junction.JUNCTIONGRAPH_DEBUG_ON = false;
	}
	else if(s.equals("Freepoint Debug")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Content.FREEPOINT_DEBUG_ON = true;
	    else
		Content.FREEPOINT_DEBUG_ON = false;
	}
	else if (s.equals("Time-Retarder")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		TSTable.setZeitlupe(true);
	    else
		TSTable.setZeitlupe(false);
	}
	else if (s.equals("Quick Loading")){
	    if (ie.getStateChange() == ItemEvent.SELECTED)
		Gitter.quickLoading = true;
	    else
		Gitter.quickLoading = false;
		
	}

	// Repaints after every event, including labels that match no branch.
	panel.repaint();
    }
}
