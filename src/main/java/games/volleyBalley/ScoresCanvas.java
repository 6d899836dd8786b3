/*
 * Shows a scrollable black screen that is built once, at construction, as a single image. The
 * image has a bold notice line, then a two-column table of names and scores ordered by
 * ScoreComparator when the store yields any records, then a one-pixel black row the width of the
 * canvas. Rows are drawn green for mode 0 and yellow otherwise, the mode that PlayerSelectForm
 * sets. The BACK command releases the canvas, returns to the stored back screen and clears the
 * reference.
 */
package games.volleyBalley;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.draw.DrawableItem;
import app.draw.ItemLayout;
import app.draw.ScreenSource;
import app.draw.ScrollCanvas;
import app.ui.BaseMidlet;

public class ScoresCanvas extends ScrollCanvas implements ScreenSource{

	private Displayable backScreen;

	public ScoresCanvas( Displayable backScreen ) {
		this.backScreen = backScreen;
		// A failure here is only printed, and construction still goes on to build the image.
		try { addBackCommand(); } catch (Exception e) { e.printStackTrace(); }
		setBackgroundColor(0x000000);
		setImage( buildScoresImage() );
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.BACK) {
			release();
			BaseMidlet.getInstance().showScreen( backScreen );
			// Cleared after switching, so getScreen returns null afterwards.
			backScreen = null;
		}
	}

	public Displayable getScreen() {
		return backScreen;
	}

	private void addBackCommand() throws Exception {
		this.setCommandListener(this);
		this.addCommand(new Command("Back", Command.BACK, 1));
	}
	
	private Image buildScoresImage(){
		final int BLACK = 0x000000;
		final int WHITE = 0xFFFFFF;
		String noAccessMessage = "Not available in demo";
		Font mainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
		Font resultFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
		// Passes twice the result font height to ScrollCanvas, for example 2 * 16 = 32 for a
		// 16-pixel font.
		setScale( resultFont.getHeight() * 2 );
		//Build contents
		ItemLayout nameLayout = new ItemLayout();
		nameLayout.setBackgroundColor( BLACK );
		nameLayout.setForegroundColor( WHITE );
		ScoreStore store = ScoreStore.open( VolleyBalleyMIDlet.scoresStoreName );
		Vector scores = null;
		try{
			// A failed load leaves scores null, which falls through to the notice-only layout
			// below.
			scores = store.loadScores( null, new ScoreComparator() );
		} catch( Exception e ) { e.printStackTrace(); }
		if( scores != null && scores.size() > 0 ) {
			//Create name images
			Enumeration nameEnum = scores.elements();
			while( nameEnum.hasMoreElements() ) {
				ScoreRecord score = (ScoreRecord)nameEnum.nextElement();
				// Each name image is exactly as wide as its text and one result-font line tall.
				Image nameImage = Image.createImage( resultFont.stringWidth( score.getName() ), resultFont.getHeight() );
				Graphics g = nameImage.getGraphics();
				g.setColor( BLACK );
				g.fillRect( 0, 0, nameImage.getWidth(), nameImage.getHeight() );	
				// Mode 0 records are green and any other mode is yellow; the score column repeats
				// this test so a row's name and score share a colour.
				if( score.getMode() == 0 ) {
					g.setColor( 0x00FF00 );
				} else {
					g.setColor( 0xFFFF00 );
				}
				g.setFont( resultFont );
				g.drawString( score.getName(), 0, 0, Graphics.TOP|Graphics.LEFT );
				DrawableItem item = new DrawableItem( nameImage );
				nameLayout.addItem( item );
			}
			//Create score image
			ItemLayout scoreLayout = new ItemLayout();
			scoreLayout.setBackgroundColor( BLACK );
			scoreLayout.setForegroundColor( WHITE );
			// A second pass over the same vector keeps the score rows in the same order as the
			// names, so row n of each column belongs to the same record.
			Enumeration scoreEnum = scores.elements();
			while( scoreEnum.hasMoreElements() ) {
				ScoreRecord score = (ScoreRecord)scoreEnum.nextElement();
				String leftPadding = "  ";
				String scoreString = leftPadding + score.getScore();
				// Leaves one font height of blank space before the two-space padded number; with a
				// 16-pixel font and score 7 the width is 16 plus the width of "  7".
				Image scoreImage = Image.createImage( resultFont.getHeight() + resultFont.stringWidth( scoreString ), resultFont.getHeight() );
				Graphics g = scoreImage.getGraphics();
				g.setColor( BLACK );
				g.fillRect( 0, 0, scoreImage.getWidth(), scoreImage.getHeight() );	
				if( score.getMode() == 0 ) {
					g.setColor( 0x00FF00 );
				} else {
					g.setColor( 0xFFFF00 );
				}
				g.drawString( scoreString, resultFont.getHeight(), 0, Graphics.TOP|Graphics.LEFT );
				DrawableItem item = new DrawableItem( scoreImage );
				scoreLayout.addItem( item );
			}
			// The columns are rendered separately and placed side by side, with the combined
			// height taken from the name column, which has one row per record like the score
			// column.
			Image nameImage = nameLayout.render();
			Image scoreImage = scoreLayout.render();
			Image resultImage = Image.createImage( nameImage.getWidth() + scoreImage.getWidth(), nameImage.getHeight() );
			Graphics g = resultImage.getGraphics();
			g.drawImage( nameImage, 0, 0, Graphics.TOP|Graphics.LEFT );
			g.drawImage( scoreImage, nameImage.getWidth(), 0, Graphics.TOP|Graphics.LEFT );
			
			ItemLayout mainLayout = new ItemLayout();
			mainLayout.setAlignment( ItemLayout.ALIGN_CENTER );
			// The notice heads the layout in both branches, centred above the table.
			DrawableItem titleItem = new DrawableItem( noAccessMessage, mainFont );
			mainLayout.addItem( titleItem );
			DrawableItem resultItem = new DrawableItem( resultImage );
			mainLayout.addItem( resultItem );
			//build a black separator image
			Image lineImage = Image.createImage( getWidth(), 1 );
			Graphics lineGraphics = lineImage.getGraphics();
			lineGraphics.setColor( BLACK );
			lineGraphics.fillRect( 0, 0, lineImage.getWidth(), lineImage.getHeight() );
			DrawableItem separator = new DrawableItem( lineImage );
			mainLayout.addItem( separator );
			
			mainLayout.setBackgroundColor( BLACK );
			mainLayout.setForegroundColor( WHITE );
			return mainLayout.render();
		} else { // no scores
			// With no scores, or when loading failed, the layout holds only the notice and the
			// separator.
			ItemLayout mainLayout = new ItemLayout();
			mainLayout.setAlignment( ItemLayout.ALIGN_CENTER );
			DrawableItem titleItem = new DrawableItem( noAccessMessage, mainFont );
			mainLayout.addItem( titleItem );
			
			Image lineImage = Image.createImage( getWidth(), 1 );
			Graphics lineGraphics = lineImage.getGraphics();
			lineGraphics.setColor( BLACK );
			lineGraphics.fillRect( 0, 0, lineImage.getWidth(), lineImage.getHeight() );
			DrawableItem separator = new DrawableItem( lineImage );
			mainLayout.addItem( separator );
			
			mainLayout.setBackgroundColor( BLACK );
			mainLayout.setForegroundColor( WHITE );

			return mainLayout.render();
		}
	}

	/**
	 * Replaces the screen shown on BACK, which is also what getScreen returns.
	 */
	public void setScreen(Displayable d) {
		backScreen = d;
	}
}
