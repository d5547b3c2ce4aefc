import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ScrollTextField extends JTextField implements Statics {
  public ScrollTextField(Color middle, Color out, Font f, Border b,
                                                        int size_in_chars, String txt) {
    super(txt, size_in_chars);
    setForeground(out);
    setBackground(middle);
    setFont(f);
    setEditable(true);
    setBorder(b);
    setToolTipText(Statusbar.tooltip);
  }
  /**
   * A custom document blocks insertString, so typed or pasted text never changes the field.
   */
  protected Document createDefaultModel() {
    return new ScrollDoc();
  }
  /**
   * The text given to the constructor or to setText is let through.
   */
  public void setText(String t) {
    ScrollDoc d = (ScrollDoc)getDocument();
    d.setting = true;
    super.setText(t);
    d.setting = false;
  }
  static class ScrollDoc extends PlainDocument {
    boolean setting = false;
    /**
     * Every other insertion is dropped, though setEditable(true) keeps the caret and selection.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException{
      /*  Eingaben werden ignoriert */
      if(setting)
        super.insertString(offs, str, a);
    }
  }
}
