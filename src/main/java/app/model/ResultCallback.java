/*
 * Callback that takes integer type codes for results, errors, updates, changes, status and
 * details; implementers must supply all six methods.
 */
package app.model;

public interface ResultCallback
{

	public void onResult(int type,Object result);
	public void onError(int type);
	public void onUpdate(int type,Object result);
	public void onChange(int type,Object result);
	public void onStatus(int status);
	public void onDetails(Object result1,Object result2,Object result3,String tag);
}
