/*
 * Locates the directory or jar this class was loaded from by asking its class loader for the
 * resource "LittleHelper.class" and turning the URL into a local file-system path.
 */
import java.net.URL;

public final class LittleHelper{
    private final static String natSep="/";
    private final static String fileSep = System.getProperty("file.separator");
    private final static String winSep="\\";
    private final static boolean ORT_DEBUG=false;
    private URL ort;
    private static String name = "LittleHelper.class";
    
    private void handleSeps(String s){
        String[] tokens=null;
        tokens=s.split(natSep);
        for(int i=0;i<tokens.length;i++){
            System.out.println(tokens[i]);
        }
    }
    private void getLoc(){
        ort =this.getClass().getClassLoader().getResource(name);
    }
    public String extract(){
        getLoc();
        if(ort==null) return null;
        return ort.toString();
    }
    /**
     * Returns null when the resource is not found; for a jar path
     * "file:/C:/a%20b/app.jar!/LittleHelper.class" it yields "/C:/a b/app.jar", and on Windows
     * "C:\a b\app.jar".
     */
    public String getFullPath(){
        getLoc();
        if(ort==null) return null;
        String comp=ort.getPath();
        String res = new String(comp);
        // cut off the entry part of a jar URL
        int i=comp.lastIndexOf('!');
        if(i>=0) res= comp.substring(0,i);
        // drop the protocol prefix, which only the path of a jar URL holds
        i=ort.getProtocol().equals("jar")?res.indexOf(':'):-1;
        if(i>=0) res= res.substring(i+1);
        if(res.indexOf("%20")>-1){
            res=res.replaceAll("%20"," ");
        }
        // On Windows the leading slash before the drive letter is removed along with converting
        // every slash to a backslash.
        if(fileSep.equals(winSep)) res=res.replaceAll(natSep,"\\\\").substring(1);
        return res;
    }
}
