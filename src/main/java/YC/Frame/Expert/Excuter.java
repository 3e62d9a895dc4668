/*
 * Compiles a DRL rule source, from a file path or a stream, once at construction and runs it on
 * demand. Callers queue facts with AddParam and globals with setGlobal, then call Excute, which
 * binds the globals, inserts the facts, fires all rules and discards the session. Each run
 * consumes the queued facts and globals.
 */
package YC.Frame.Expert;

import YC.Frame.YCObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kie.api.io.Resource;
import org.kie.api.io.ResourceType;
import org.kie.internal.KnowledgeBase;
import org.kie.internal.KnowledgeBaseFactory;
import org.kie.internal.builder.KnowledgeBuilder;
import org.kie.internal.builder.KnowledgeBuilderFactory;
import org.kie.internal.io.ResourceFactory;
import org.kie.internal.runtime.StatefulKnowledgeSession;

public class Excuter extends YCObject {

	private String ruleFile;
	private KnowledgeBuilder builder = null;

	/**
	 * Fails before any builder is created if the path is missing, and rule compile errors become
	 * an exception carrying the builder's error text.
	 */
	public Excuter(String rulefile) throws Exception {
		ruleFile = rulefile;
		File file = new File(ruleFile);
		if (!file.exists())
			throw new Exception("file:" + ruleFile + " not fond.");
		this.builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		Resource resource = ResourceFactory.newFileResource(file);
		this.builder.add(resource, ResourceType.DRL);
		if (this.builder.hasErrors())
			throw new Exception(this.builder.getErrors().toString());
	}

	public Excuter(InputStream stream) throws Exception {
		this.builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		Resource resource = ResourceFactory.newInputStreamResource(stream);
		this.builder.add(resource, ResourceType.DRL);
		if (this.builder.hasErrors())
			throw new Exception(this.builder.getErrors().toString());
	}

	/**
	 * Held by reference, so Clear and Excute empty the caller's own map.
	 */
	private Map<String, Object> globals = null;

	public void setGlobal(Map<String, Object> globals) {
		this.globals = globals;
	}

	private List<Object> params = new ArrayList<Object>();

	public void AddParam(Object param) {
		params.add(param);
	}

	/**
	 * Each element becomes its own fact, rather than the whole list being one fact.
	 */
	public <T> void AddParam(List<T> param) {
		for (T ob : param)
			params.add(ob);
	}

	public void Clear() {
		params.clear();
		if (globals != null)
			globals.clear();
	}

	public void Excute() {
		// 引入知识库
		KnowledgeBase base = KnowledgeBaseFactory.newKnowledgeBase();
		// A new knowledge base and session on every call means no facts carry over between runs.
		base.addKnowledgePackages(this.builder.getKnowledgePackages());
		// 激活知识库
		StatefulKnowledgeSession ksession = base.newStatefulKnowledgeSession();

		if (globals != null) {
			for (String key : globals.keySet()) {
				ksession.setGlobal(key, globals.get(key));
			}
		}

		for (Object ob : params) {
			ksession.insert(ob);
		}

		// 触发规则
		try {
			ksession.fireAllRules();
		} finally {
			// 规则执行结束，销毁会话
			ksession.destroy();
			// This runs even when a rule throws, so the next run starts empty while the compiled
			// rules stay reusable.
			params.clear();
			if (globals != null)
				globals.clear();
		}
	}

	public void Close() {

	}
}
