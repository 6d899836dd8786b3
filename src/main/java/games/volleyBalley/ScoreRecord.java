package games.volleyBalley;

/**
 * Rekord odpowiadający pojedynczemu zapisanemu wynikowi.
 * Zawiera dane gracza oraz wynik i znacznik czasu.
 */
public class ScoreRecord {

	/** Identyfikator trybu: ćwiczenia. */
	public static final byte MODE_PRACTICE = 0;
	/** Identyfikator trybu: turniej. */
	public static final byte MODE_TOURNAMENT = 1;

	/**
	 * The field order matches the stored layout in ScoreStore.writeScore: id, name, mode, score,
	 * time.
	 */
	private int id;
	private String name;
	private byte mode;
	private int score;
	private long time;

	/**
	 * Tworzy nowy rekord wyniku i przypisuje wszystkie pola.
	 */
	public ScoreRecord(int id,
					   String name,
					   byte mode,
					   int score,
					   long time) {
		this.id = id;
		this.name = name;
		this.mode = mode;
		this.score = score;
		this.time = time;
	}

	/** Zwraca wartość liczbową uzyskanego wyniku. */
	public int getScore() {
		return score;
	}

	public long getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	/** Zwraca tryb gry, w którym uzyskano wynik. */
	public byte getMode() {
		return mode;
	}

	public int getId() {
		return id;
	}

	/**
	 * ScoreStore sets this to the record store's next id before the record is written.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
