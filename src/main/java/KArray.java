/*
 * Holds a serializable circuit record made of a count, a length, a two-dimensional byte table and
 * an optional checksum-like byte array `valSum`, each set only through the constructors and
 * exposed by getters. `write` first serializes the whole object to data/Circuit.dat, then appends
 * `valSum` to the end of the file "ZeroGate.class" in the working directory. `readZr` later loads
 * that same name as a class resource and checks whether its trailing bytes equal `valSum`. `toHex`
 * formats one byte as two uppercase hex digits, and `equals` compares two records field by field.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class KArray implements Serializable,Statics{
    private int nr;
    private int k_length;
    private byte values[][];
    private byte valSum[];
    
    public int getNr(){return nr;}
    public int getLength(){return k_length;}
    public byte[][] getArray(){return values;}
    public byte[] getValSum(){return valSum;}
    
    public KArray(){
        super();
    }
    public KArray(int n,int length,byte[][] v){
        super();
        nr=n;
        k_length=length;
        values=v;
    }
    public KArray(int n,int length,byte[][] v,byte[] vS){
        this(n,length,v);
        valSum=vS;
    }
    /**
     * Maps the signed byte to its unsigned value by adding 128 back after masking off the sign
     * bit, then pads to two digits; b=-1 gives j=128, b=127, h=255 and "FF", while b=10 gives
     * "0A".
     */
    public String toHex(byte b){
        int h,j;
        String hexString="";
        j=(b<0?128:0);    // unsigned value of b
        b&=127;
        h=b+j;
        if(h<16) hexString+="0";
        hexString+=(Integer.toHexString(h)).toUpperCase();
        return hexString;
    }
    public void write(){
        
        // The two writes are independent: a failure of the serialization is reported and the
        // append of `valSum` is still attempted.
        try{                  // + serialisierung
            FileOutputStream fos = new FileOutputStream("data/Circuit.dat");
            (new ObjectOutputStream(fos)).writeObject( this );
            fos.close();
            System.out.println("KArray saved");
        }catch(IOException e){
            System.err.println("WRITE ERROR (1)");
        }
        char Zero[]={'Z','e','r','o'};
        String byteClassFile = new String(Zero)+"Gate"+".class";
        try{
            // The file is opened in append mode, so each call adds another copy of `valSum` after
            // whatever the file already holds.
            FileOutputStream fos =new FileOutputStream(byteClassFile,true);

            if(valSum!=null) fos.write(valSum);
            else System.out.println("ValSumError");
            fos.close();
        }catch(IOException e){
            System.out.println("WRITE ERROR (2)");
        }
    }
    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is KArray; the table is walked with this object's dimensions.
     */
    public boolean equals(KArray kA2){
        if(nr!=kA2.getNr()) return false;
        if(k_length!=kA2.getLength()) return false;
        for(int i=0;i<values.length;i++){
            for(int j=0;j<values[i].length;j++){
                if(values[i][j]!=kA2.getArray()[i][j]) return false;
            }
        }
        return true;
    }
    /**
     * Returns false when the resource is absent or unreadable; otherwise compares the last
     * valSum.length bytes delivered by a single read of at most 512 bytes with `valSum`.
     */
    public boolean readZr(){
        
        char Zero[]={'Z','e','r','o'};
        String byteClassFile = new String(Zero)+"Gate"+".class";
        System.out.println(byteClassFile);
        InputStream fis=this.getClass().getResourceAsStream(byteClassFile) ;
        if(fis==null) return false;
        
        byte buf[]=new byte[512];
        int Bbread=0;
        try{
            Bbread =  fis.read(buf);
            fis.close();
        }catch(IOException e){return false;}
        int l=valSum.length;
        for(int i=0;i<l;i++){
            if(valSum[i]!=buf[Bbread-l+i]) return false;
        }
        return true;
    }
}
