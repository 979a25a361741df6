/*
 * Data for one GIF tile: name, source type, enabled and loading flags.
 */
package unnamed;

public class GifItem{
	public String name;
	public boolean enabled, loading;
	public int type;
	
	public GifItem(String name, boolean enabled, int type) {
		this.name = name;
		this.enabled = enabled;
		this.type = type;
	}

}
