package au.com.peltebex.player;

/**
 * The player token reply. The player asks for the token through its EmbedTokenGenerator.
 */
public class EmbedToken {
    public String embedToken;
}
