import java.util.Iterator;

public interface IQueue {
  
  // Einfügen am Ende
  void insertQueue(Object element);
  
  // entnimmt vorne
  Object retrieveQueue();
  
  Pair frontPtr();
  
  Pair rearPtr();

  void setFrontPtr(Pair frontPtr);
  
  void setRearPtr(Pair rearPtr);
  
  boolean isEmptyQueue();
  
  Object frontQueue();
  
  void deleteQueue();
  
  void printQueue();
  
  // for the evaluator
  Iterator getIterator();

}
