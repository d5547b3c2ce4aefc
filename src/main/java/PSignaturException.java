// Ein selbstdefiniertes Gatter (Extron) l"asst sich nicht aufbauen
public class PSignaturException extends Exception {

    /**
     * The message is the name of the gate that could not be built.
     */
    public PSignaturException(String icName) {
	super(icName);
    }
}
