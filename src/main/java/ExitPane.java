/*
 * Pops up a borderless window over the main frame showing a gate's InternalPane, at the panel
 * point converted to main frame coordinates and lowered by the tools scroller height. Moving the
 * mouse out only hides it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//****************************************************************************************
/**
 *  Popup window, hidden again when the mouse leaves it
 */
public final class ExitPane extends Window implements Statics
{
	private InternalPane internalPane;
	private Point pp;

	ExitPane(JPanel pane, Point p, Gate gt)
	{
		super(SidicS.mainFrame);
		pp = SwingUtilities.convertPoint(pane, p, SidicS.mainFrame);
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseExited(MouseEvent e)
			{
				setVisible(false);
			}
		});

		internalPane = new InternalPane(false, gt); 
		Dimension dim = internalPane.getDimensions();
		internalPane.setPreferredSize(dim);
	
		this.setBackground(new Color(150, 150, 160, 50));

		add(internalPane, BorderLayout.CENTER);

		// Raum für ToolsScroller berücksichtigen
		pp.translate(0,SidicS.getToolsScrollerSize().height);
		setLocation(pp);
		
		System.out.println(gt.toString());

		// Sizes the window to the pane's preferred size from getDimensions before showing it.
		pack();
		setVisible(true);
	}
}
