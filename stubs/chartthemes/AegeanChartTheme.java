package chartthemes;

import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.charts.ChartTheme;
import net.sf.jasperreports.charts.ChartThemeBundle;
import net.sf.jasperreports.engine.JRPropertiesMap;
import net.sf.jasperreports.engine.fill.DefaultChartTheme;
import net.sf.jasperreports.extensions.ExtensionsRegistry;
import net.sf.jasperreports.extensions.ExtensionsRegistryFactory;

/**
 * Stand-in for the "aegean" chart theme of the JasperReports chart themes library, which no
 * registry serves: ReleasePlan's pie charts name it, and it draws them with JasperReports' default
 * chart theme. Registered in jasperreports_extension.properties.
 */
public class AegeanChartTheme implements ExtensionsRegistryFactory, ChartThemeBundle {

	private static final String NAME = "aegean";

	@Override
	public ExtensionsRegistry createRegistry(String registryId, JRPropertiesMap properties) {
		return new ExtensionsRegistry() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> List<T> getExtensions(Class<T> extensionType) {
				return ChartThemeBundle.class.equals(extensionType) ? (List<T>) Collections.singletonList(AegeanChartTheme.this) : null;
			}
		};
	}

	@Override
	public String[] getChartThemeNames() {
		return new String[] { NAME };
	}

	@Override
	public ChartTheme getChartTheme(String themeName) {
		return NAME.equals(themeName) ? new DefaultChartTheme() : null;
	}
}
