/*
 * Pairs a name string with a PlayerModel; the name is stored apart from the model's own player
 * name, and nothing checks that the two agree.
 */
package evdeRen;

public class PlayerParent {

	private String playerNameStr;
	private PlayerModel playerModel;
	
	public PlayerParent(String playerNameStr, PlayerModel playerModel) {
		super();
		this.playerNameStr = playerNameStr;
		this.playerModel = playerModel;
	}

	public String getPlayerName() {
		return playerNameStr;
	}

	public PlayerModel getPlayerModel() {
		return playerModel;
	}
	
	
	
	
}
