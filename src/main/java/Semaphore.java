/**
 * Holds one boolean mark that can be read, replaced or compared with a given value.
 */
public
class Semaphore implements Statics
{
private boolean mark;

public Semaphore(boolean mark )
        {
        this.mark = mark;
        }

public boolean getValue() {return mark;}
public void setValue(boolean nMark) {mark = nMark;}
public boolean isEqualTo(boolean cmp) { return cmp == mark;}

}
