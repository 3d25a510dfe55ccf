package app.scope;

/**
* 作用域
*/
public final class ActiveScope extends ScopeBase {
    
	
}
