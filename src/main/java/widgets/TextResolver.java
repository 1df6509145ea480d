package widgets;

/*
	Gives the text a widget shows for the text it was given; handed in through ScreenManager.textResolver.
*/

public interface TextResolver {
	public String resolve(String text, int group, Object[] args);
}
