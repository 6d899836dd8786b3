/*
 * Static helpers: saving a score into a top-20 list kept in a record store, a uniform random
 * integer below a bound, and an integer square root for distance checks. saveScore reads the list,
 * inserts the new entry and rewrites the store from scratch.
 */
package games.volleyBalley;

import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

class GameUtil 
{
    private static Random random = new Random();   
    
    private GameUtil() 
    {

    }
    
    /**
     * Inserts before the first entry with a lower score, so a tie goes after existing equal
     * scores. It keeps 20 entries and writes them to a recreated store; a failed load or delete
     * returns without writing.
     */
    public static void saveScore(ScoreRecord newScore) {
    
        ScoreStore store = ScoreStore.open(VolleyBalleyMIDlet.scoresStoreName);
           
        Vector records = null;
                
        try{
            records = store.loadScores(null, new ScoreComparator());}
        catch (Exception x) {
            x.printStackTrace();
            return;
        }
        
        int TOP_NUM = 20;    
        
        Vector tempScores = new Vector();
        boolean added = false;
        
        for (int i=0;i<records.size();i++)
        {
            ScoreRecord r = (ScoreRecord) records.elementAt(i);
           
            if (newScore.getScore() > r.getScore())
            {        
                records.insertElementAt(newScore,i);
                System.out.println(newScore.getName() + "  " + newScore.getScore());
                added = true;
                break;
            }
        }
       

        if (added == false)
            records.addElement(newScore);
    
        // elementAt past the end throws, which ends the copy when fewer than 20 entries exist.
        for(int i=0;i<TOP_NUM;i++)
        {
            ScoreRecord r;
            
            try
            {
                r = (ScoreRecord) records.elementAt(i);
                System.out.println("ADD " + r.getName() + " " + r.getScore());
            }
            catch (Exception e)
            {
                break;
            }
            tempScores.addElement(r);
        }
        
        try
        {
            RecordStore.deleteRecordStore(VolleyBalleyMIDlet.scoresStoreName);}
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        store = ScoreStore.open(VolleyBalleyMIDlet.scoresStoreName);
            
        try{
        store.addScores(tempScores);}
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Scales an unsigned 32-bit random value by b and keeps the high half, giving 0 to b-1.
     */
    static int randomBelow(int b)
    {
        long r = random.nextInt() & 0xFFFFFFFFL;
        return (int) (r * b >> 32);
    }
    
    /**
     * Newton steps from value downward until the estimate stops shrinking, giving the floor square
     * root: 10 runs 10, 5, 3, 3 and returns 3. Negative input returns 100000.
     */
    static int integerSqrt(int value)
    {
        if (value < 0)
        {
            return 100000;
        }
        
        if (value == 0)
        {
            return value;
        }
        
        int result = value;
        int old;
        
        // Newton iteration
        do
        {
            old = result;
            result = ((value / old + old) >> 1);
        } while (result < old && result > 0);
        return old;
        
    }
    
}
